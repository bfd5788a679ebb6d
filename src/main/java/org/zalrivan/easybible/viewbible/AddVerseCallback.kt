/*
 * Merges verses picked for one book and chapter into a note fragment's reference list. If anything
 * new was added, it rebuilds the fragment's verse entities and list, posts a scroll to the first
 * new reference, and refreshes the done and edit-mode state.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.util.VerseUtils

// Adds the picked verses to the note and scrolls to the first newly added one
internal class AddVerseCallback(private val editNoteFragment: VerseNoteFragment) : (Book, Int, List<Int>) -> Unit {
    override fun invoke(book: Book, chapter: Int, selectedVerses: List<Int>) {

        val bcvList = VerseUtils.formatAll(book.bookId, chapter, VerseUtils.toIntList(selectedVerses)) as List<String>

        var dataChanged = false
        var firstBcv: String? = null
        for (bcv in bcvList) {
            // Strings already in the list are skipped, so it stays free of duplicates; if every
            // picked verse is already present, nothing below runs.
            if (!editNoteFragment.bcvList.contains(bcv)) {
                dataChanged = true
                editNoteFragment.bcvList.add(bcv)
                if (firstBcv == null) {
                    firstBcv = bcv
                }
            }
        }

        if (dataChanged) {
            editNoteFragment.verseEntities =
                Session.activeVersion.getPreferenceEntityFromBcvArray(editNoteFragment.bcvList)

            var selectedPosition = -1
            for ((index, entity) in editNoteFragment.verseEntities.withIndex()) {
                // firstBcv is non-null here because dataChanged is set only alongside an add that
                // assigns it. The first matching entity wins; for example, entities [A, B] with
                // the new reference in B give position 1.
                if (selectedPosition == -1 && entity.bcvArray.contains(firstBcv!!)) {
                    selectedPosition = index
                }
            }

            editNoteFragment.setupVerseList()
            if (selectedPosition > -1) {
                (editNoteFragment.requireView().findViewById<View>(R.id.rv_verses_name) as RecyclerView)
                    .post(ScrollToVerseRunnable2(editNoteFragment, selectedPosition))
            }

            editNoteFragment.updateDoneState()
            editNoteFragment.updateEditMode(editNoteFragment.bcvList.isNotEmpty())
        }
    }
}
