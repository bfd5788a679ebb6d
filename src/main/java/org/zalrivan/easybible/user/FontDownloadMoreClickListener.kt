/*
 * Opens a "more" popup for a font row in the download list. The popup has a single delete entry
 * handled by FontDeleteAction.
 */
package org.zalrivan.easybible.user

import android.view.View
import android.widget.ImageView
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.entity.Font
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder
class FontDownloadMoreClickListener(
    private val item: Any,
    private val adapter: FontDownloadAdapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only fonts with downloadStatus 3 get the menu. Every other status makes the tap do
        // nothing.
        if ((item as Font).downloadStatus == 3){
            val menus = arrayOf(ResourceUtils.getString(R.string.delete, null))
            // The popup is stored in adapter.moreMenu before it is shown, anchored at the row's
            // iv_more icon.
            ThreeDotListPopup(holder.itemView.context, menus, FontDeleteAction(item))
                .also { adapter.moreMenu = it }
                .showPopupWindow(holder.containerView.findViewById<ImageView>(R.id.iv_more))
        }
    }
}
