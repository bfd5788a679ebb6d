/*
 * Shows the chapter holding the selected verses, posts a runnable to scroll or load them, and then
 * adds the visited reference to the reading history.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Book
import helpers.Ari
import org.zalrivan.easybible.util.RecentAri
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.view.VersesView

internal suspend fun gotoSelectedVerses(selectedVerses: List<Int>, book: Book, fragment: ViewBibleFragment, chapter: Int) {
    // The list must not be empty, because its first element is read here and again below.
    val orgBook = selectedVerses[0]
    // A book id of -1 keeps the fragment's current book. Otherwise the book is switched if the
    // active version has it, or else the passed book's id is overwritten with the current book's
    // id.
    val targetReadVerse = if (book.bookId != -1) {
        val b = Session.activeVersion.getBook(book.bookId)
        if (b != null) {
            fragment.currentBook = b
        } else {
            book.bookId = fragment.currentBook!!.bookId
        }
        // The awaited result is an ari; the existing comment below reads its low byte.
        val pgr = fragment.displayAsync(chapter, selectedVerses[0], true).await()
        fragment.requireView().findViewById<VersesView>(R.id.lsSplit0).post(VerseLoadRunnable(fragment, orgBook, pgr, book, chapter, selectedVerses))
        pgr
    } else {
        val pgr = fragment.displayAsync(chapter, selectedVerses[0], true).await()
        fragment.requireView().findViewById<VersesView>(R.id.lsSplit0).post(VerseScrollRunnable(orgBook, chapter, pgr, selectedVerses, fragment))
        pgr
    }
    // low byte of the ari is the verse
    if (selectedVerses[0] == 0 && (targetReadVerse and 0xff) == 1) {
        // The history entry uses the current book's id, the chapter from the awaited ari and the
        // first selected verse.
        RecentAri.instance.addHistory(VerseUtils.formatTriple(fragment.currentBook!!.bookId, Ari.toChapter(targetReadVerse), 0))
    } else {
        RecentAri.instance.addHistory(VerseUtils.formatTriple(fragment.currentBook!!.bookId, Ari.toChapter(targetReadVerse), selectedVerses[0]))
    }
}
