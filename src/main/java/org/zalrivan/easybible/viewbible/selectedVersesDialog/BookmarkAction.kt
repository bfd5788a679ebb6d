/*
 * Opens the bookmark editor for the selected verses of one chapter. It packs the book, chapter and
 * selection into the editor's arguments, with marker id 0. It then tells the sheet's onDismiss
 * twice: once with false right after the editor is shown, and again with the editor's result when
 * it finishes.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.os.Bundle
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.viewbible.EditBMFragment

class BookmarkAction(
    private val bookId: Int,
    private val chapter: Int,
    private val selected: VerseSelection,
    private val dialog: DialogOnVersesSelected
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putLong("marker_id", 0L)
        bundle.putInt("bookIndexForNew", bookId)
        bundle.putInt("chapterIndexForNew", chapter)
        bundle.putParcelable("selectedVerseForNew", selected)
        EditBMFragment().apply {
            arguments = bundle
            onResult = {
                this@BookmarkAction.dialog.onDismiss?.invoke(it, true)
            }
        }.show2(
            dialog.activity.supportFragmentManager)
        dialog.onDismiss?.invoke(false, true)
    }
}
