/*
 * Handles a choice in a note's more menu. The popup is dismissed first, then the index picks edit,
 * copy, share or delete for the note given to the constructor. Editing reloads the list through
 * the activity. Deletion waits for a confirm dialog whose positive button runs
 * NoteDeleteClickListener.
 */
package org.zalrivan.easybible.viewbible

import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.model.Marker
import razerdp.basepopup.BasePopupWindow
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import app.analytics.ViewUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

internal class NoteMoreMenuAction(
    val marker: Marker,
    val activity: NoteListActivity,
    val title: CharSequence,
    val content: CharSequence,
    val adapter: NoteListActivity.NoteAdapter,
    val holder: BaseViewHolder,
) : (BasePopupWindow, Int) -> Unit {
    override fun invoke(popupWindow: BasePopupWindow, position: Int) {
        popupWindow.dismiss()
        // Any index outside 0 to 3 only dismisses the popup.
        when (position) {
            0 -> {
                // Opens the editor on the existing marker by its _id; a true result reloads the
                // list.
                val fragment: VerseNoteFragment = VerseNoteFragment.NoteFragmentFactory.newMarkerInstance(false, marker._id)
                fragment.onResult = { reload ->
                    if (reload) {
                        activity.loadNotes()
                    }
                }
                fragment.show2(activity.supportFragmentManager)
            }
            1 -> {
                // Copies the title and content joined by a newline, then confirms with a toast.
                TextHelper.copyToClipboard(title.toString() + "\n" + content.toString())
                ToastHelper.showToastWithIcon(ResourceUtils.getString(R.string.copy_success, null))
            }
            2 -> {
                // The shared text puts the content first and the title second, each after its
                // localized label.
                ViewUtils.shareText(
                    ResourceUtils.getString(R.string.string_note_content, null) + " " + content + "\n" + ResourceUtils.getString(
                        R.string.string_note_title, null) + " " + title
                )
            }
            3 -> {
                AppAlertDialogBuilder(activity).apply {
                    setTitleText(ResourceUtils.getString(R.string.confirm_delete_note, null))
                    // The note is deleted only from the positive button; cancel just closes the
                    // dialog.
                    setPositiveButton(ResourceUtils.getString(R.string.ok, null), NoteDeleteClickListener(marker, adapter, holder, activity))
                    setNegativeButton(ResourceUtils.getString(R.string.cancel, null), null)
                }.let {
                    it.show()
                }
            }

        }
    }
}
