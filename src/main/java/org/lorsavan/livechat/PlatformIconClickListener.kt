/*
 * Relays a click on an item view to the adapter's onItemClick, using the position captured at
 * construction.
 */
package org.lorsavan.livechat

import android.view.View
import android.widget.ImageView

class PlatformIconClickListener(
    private val listener: PlatformView.ImageItemAdapter,
    private val imageView: ImageView,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onItemClick(position)
    }
}
