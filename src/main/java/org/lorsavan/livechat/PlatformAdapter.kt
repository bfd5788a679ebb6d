/*
 * Adapts the model's other list for PlatformView by position, giving its size, clicks forwarded to
 * the callback, and icon binding.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import android.widget.ImageView

class PlatformAdapter (
    private val itemClickCallback: ((bean: ChatBean) -> Unit)?,
    private val iconLoader: (view: ImageView, pkg: String) -> Unit,
    private val model: ChatModel
) : PlatformView.ImageItemAdapter {

    override fun getCount(): Int = model.other.size

    override fun onItemClick(position: Int) {
        itemClickCallback?.invoke(model.other[position])
    }

    override fun bindItem(imageView: ImageView, position: Int) {
        // Entries whose platform is chat get the bundled drawable; all others go through
        // iconLoader with their icon value.
        model.other[position].also { platform ->
            if (platform.platform == "chat") { // use local icon for chat
                imageView.setImageResource(R.drawable.ic_live_chat_space)
            } else {
                iconLoader(imageView, platform.icon)
            }
        }
    }
}
