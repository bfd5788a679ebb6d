/*
 * Confirms the deletion of one note row in NoteListActivity. It notifies the adapter, soft-deletes
 * the marker in the preference store and removes it from the adapter's items, then closes the
 * dialog.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.viewbible.NoteListActivity.NoteAdapter
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class NoteDeleteClickListener(private val marker: Marker?,
                              private val adapter: NoteAdapter,
                              private val holder: BaseViewHolder,
                              private val activity: NoteListActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (marker == null) {
            return
        }

        // The position is read from holder.layoutPosition when the button is pressed, so holder
        // must be the row bound to this marker.
        adapter.notifyItemRemoved(holder.layoutPosition)
        AppConfig.getPreferenceStore().softDeleteMarker(marker)
        adapter.items.remove(marker)

        // isNullOrEmpty also covers a null list; once the last note is removed, the loading layout
        // is switched to showContentChild.
        if (adapter.items.isNullOrEmpty()) {
            activity.findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
        }

        dialog.dismiss()
    }

}
