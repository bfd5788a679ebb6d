/*
 * Deletes one highlight once its confirm dialog is accepted. The listener notifies the adapter at
 * the position captured when the row was bound, removes the marker from the list and soft-deletes
 * it in the preference store.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.base.adapter.BaseListAdapter
import android.content.DialogInterface
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.view.LoadingLayout

class HighlightDeleteListener(
    private val position: Int, private val marker: Marker?, private val adapter: BaseListAdapter<Marker>,
    private val activity: HighlightListActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // A null marker skips everything, including dismissing the dialog.
        marker?.let {
            adapter.notifyItemRemoved(position)
            adapter.items.remove(it)
            AppConfig.getPreferenceStore().softDeleteMarker(it)
            // When the last item is gone, the loading layout switches to its content child.
            if (adapter.items.isNullOrEmpty()) {
                activity.findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
            }
            dialog.dismiss()
        }
    }
}
