/*
 * Handles the confirm button of a marker delete dialog in the bookmark list. It soft-deletes the
 * marker in the preference store, removes it from the adapter and notifies the row's removal. It
 * then sets the label filter icon and loading layout according to two things: whether the list is
 * now empty and whether any label filter is active.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import android.content.DialogInterface
import android.widget.ImageView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.view.LoadingLayout

class ConfirmDeleteMarkerListener(
    private val holder: BaseViewHolder, private val marker: Marker?,
    private val adapter: BaseListAdapter<Marker>, private val activity: BMListActivity
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        marker?.let {
            AppConfig.getPreferenceStore().softDeleteMarker(it)
            adapter.items.remove(it)
            // The removal is reported at the holder's current layout position, so the holder must
            // still show this marker's row when the dialog is confirmed.
            adapter.notifyItemRemoved(holder.layoutPosition)
            if (adapter.items.isNullOrEmpty()) {
                // The list may be empty only because the label filter hides everything, so the
                // filter is cleared and all markers are reloaded instead of showing an empty list.
                if (activity.selectedLabelIds.isNotEmpty()) {
                    activity.selectedLabelIds.clear()
                    activity.findViewById<ImageView>(R.id.iv_label).isSelected = false
                    activity.reloadMarkers()
                } else {
                    // With no filter and no markers left, the content child is shown and the label
                    // icon is switched off, since there is nothing to filter.
                    activity.findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
                    activity.findViewById<ImageView>(R.id.iv_label).isSelected = false
                    activity.findViewById<ImageView>(R.id.iv_label).isEnabled = false
                }
            } else {
                activity.findViewById<ImageView>(R.id.iv_label).isEnabled = true
            }
        }
    }
}
