package org.zalrivan.easybible.user

import android.view.View
import android.widget.ImageView
import org.zalrivan.easybible.R
import app.analytics.ResourceUtils
import razerdp.custom.ThreeDotListPopup
import viewholder.BaseViewHolder

class AudioItemMoreClickListener(private val adapter: AudioDownloadAdapter, private val holder: BaseViewHolder,
                                 private val item: Any) : View.OnClickListener {
    /**
     * Opens a one-item popup with the delete option, anchored to the row's more icon; the popup is
     * kept on the adapter.
     */
    override fun onClick(v: View?) {
        with(adapter){
            ThreeDotListPopup(with(holder){itemView.context}, arrayOf(ResourceUtils.getString(R.string.audio_tip_delete, null)),
                AudioDownloadAdapterOnBindListener(adapter, holder, item)
            ).also { popup = it }.u(holder.containerView.findViewById<ImageView>(R.id.iv_more));
        }
    }
}
