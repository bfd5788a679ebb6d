/*
 * Handles the result of loading a version. On failure it clears the current book and shows the
 * network-state view; on success it picks the book named in the ari, falls back to the version's
 * first book, and then displays the ari's chapter and verse with all verses unchecked.
 */
package org.zalrivan.easybible.viewbible

import helpers.Ari
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.view.LoadingLayout

/**
 * ilBcv is a packed book, chapter and verse value (an ari), unpacked by Ari.
 */
internal suspend fun runInitVersionListener(success: Boolean, fragment: ViewBibleFragment, ilBcv: Int) {
    if (!success) {
        fragment.currentBook = null
        fragment.setCurrentChapter(fragment.currentChapter)

        fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout1).showByNetworkState()
        return
    }
    val v = AppConfig.internalVersion
    var activeBook2 = v?.getBook(Ari.toBook(ilBcv))
    if (activeBook2 == null) activeBook2 = AppConfig.internalVersion?.firstBook
    fragment.currentBook = activeBook2
    ViewBibleFragment.writeLog("*** initVersion activeBook: ${fragment.currentBook?.shortName}")
    if (fragment.currentBook == null) {
        fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout1).showByNetworkState()
        return
    }
    // Awaiting makes the nav buttons update only after the display finishes.
    fragment.displayAsync(Ari.toChapter(ilBcv), Ari.toVerse(ilBcv), true).await()

    fragment.updateNavButtons()
}
