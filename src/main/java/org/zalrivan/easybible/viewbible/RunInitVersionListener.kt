package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.view.LoadingLayout

/**
 * ilBcv is a packed book, chapter and verse value, unpacked by bk, ch and vs.
 */
internal suspend fun runInitVersionListener(success: Boolean, fragment: ViewBibleFragment, ilBcv: Int) {
    if (!success) {
        fragment.currentBook = null
        // Re-applies the current chapter after clearing the book, so the view reflects having no
        // book before the network-state layout shows.
        fragment.setCurrentChapter(fragment.currentChapter)

        fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout1).showByNetworkState()
        return
    }
    val v = AppConfig.internalVersion
    var activeBook2 = v?.getBook(bk(ilBcv))
    // Falls back to the version's first book when the packed book id is not found in the version.
    if (activeBook2 == null) activeBook2 = AppConfig.internalVersion?.firstBook
    fragment.currentBook = activeBook2
    ViewBibleFragment.logger.writeLog("*** initVersion activeBook: ${fragment.currentBook?.shortName}")
    if (fragment.currentBook == null) {
        fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout1).showByNetworkState()
        return
    }
    fragment.displayChapterAsync(ch(ilBcv), vs(ilBcv), true).await()

    fragment.updateNavButtons()
}
