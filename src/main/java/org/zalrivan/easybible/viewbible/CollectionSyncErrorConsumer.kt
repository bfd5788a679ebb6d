/*
 * Positive-button handler of the note delete confirmation: it soft-deletes the fragment's marker
 * by id in the preference store, reports true to onResult and dismisses the fragment.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.app.AppConfig

class CollectionSyncErrorConsumer(private val fragment: VerseNoteFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.run {
            // Nothing is deleted or reported if the marker has been cleared.
            if (marker == null) return
            val dao = AppConfig.getPreferenceStore()
            dao.softDeleteMarkerById(marker!!._id)

            onResult?.invoke(true)
            dismiss()
        }
    }
}
