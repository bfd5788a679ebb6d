/*
 * Opens a popup for one audio row when its more button is tapped. The popup offers a single delete
 * entry, which DeleteTrackAction handles for the same adapter, holder and item.
 */
package org.zalrivan.easybible.user

import android.view.View
import android.widget.ImageView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder
class AudioItemMoreClickListener(private val adapter: AudioDownloadAdapter, private val holder: BaseViewHolder,
                                 private val item: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(adapter){
            // The popup is stored in the adapter's popup field before it is shown, anchored to the
            // row's iv_more view.
            ThreeDotListPopup(with(holder){itemView.context}, arrayOf(ResourceUtils.getString(R.string.audio_tip_delete, null)),
                DeleteTrackAction(adapter, holder, item)
            ).also { popup = it }.showPopupWindow(holder.containerView.findViewById<ImageView>(R.id.iv_more));
        }
    }
}
