/*
 * Loads one chapter's text and pericope headers for the fragment's current book, then hands them
 * to the split VersesView on the main thread. The function suspends until the view has been
 * updated, and it returns whether any chapter text was found.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.PericopeBlock
import org.zalrivan.easybible.view.VersesView

/**
 * Returns false and leaves the view untouched when loadChapterText gives null; the VersesView may
 * be null if the fragment has no view.
 */
internal suspend fun displayChapterOk(fragment: ViewBibleFragment, chapter: Ref.IntRef, currentChapter: Int, uncheckAllVerses: Boolean): Boolean {
    var ok = false
    val versesView = fragment.view?.findViewById<VersesView>(R.id.lsSplit0)
    val version = Session.activeVersion
    val versionId = AppConfig.versionPrefix
    val book = fragment.currentBook
    val data = version.loadChapterText(book, chapter.element)
    if (data != null) {
        // Both arrays hold 30 entries, matching the maximum passed to loadPericope, and nblock
        // gives how many were filled.
        val (pericopeAris, pericopeBlocks) = Pair(IntArray(30), arrayOfNulls<PericopeBlock>(30))
        val nblock = version.loadPericope(book!!.bookId, chapter.element, pericopeAris, pericopeBlocks, 30)
        ok = true
        // Example: currentChapter 3, chapter.element 3, uncheckAllVerses false gives true; any
        // other chapter clears the selection.
        val retainVerseSelection = !uncheckAllVerses && (chapter.element == currentChapter)
        val action = LoadChapterToVersesViewAction(versesView, version, retainVerseSelection, book = book, chapter.element, pericopeAris, pericopeBlocks, nblock, data, versionId)
        // Runs the action on Dispatchers.Main before returning, so callers see the updated view.
        awaitPost { action() }
    }
    return ok
}

/** Runs [block] on the main thread and suspends until it has run. */
private suspend fun awaitPost(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
