/*
 * Asks for confirmation before deleting the note shown in a VerseNoteFragment. Its delete button
 * hands the work to CollectionSyncErrorConsumer, and cancel is given no listener.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils

class DeleteConfirmClickListener(private val fragment: VerseNoteFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No dialog is shown when the fragment has no marker, the same check the delete handler
        // makes.
        if (fragment.marker == null) return

        val builder = AppAlertDialogBuilder(fragment.context!!)
        builder.setTitleText(ResourceUtils.getString(R.string.title_delete_confirm, fragment.context))
        builder.setPositiveButtonText(
                ResourceUtils.getString(R.string.delete, fragment.context),
                org.zalrivan.easybible.viewbible.CollectionSyncErrorConsumer(fragment)
        )
        builder.setNegativeButtonText(ResourceUtils.getString(R.string.cancel, fragment.context), null)
        builder.show()
    }

}
