/*
 * Switches the active Bible version. It reads the version from the MVersion on the IO dispatcher,
 * remaps the current book into it, stores it in AppConfig and, when display is set, redraws the
 * current chapter. The listener receives false when the version is null or anything throws, and
 * true otherwise; the Job it returns is not awaited.
 */
package org.zalrivan.easybible.viewbible

import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.view.VersesView

internal suspend fun runLoadVersion(listener: ((Boolean) -> Job)?, fragment: ViewBibleFragment, mv: MVersion?, display: Boolean) {
    try {
        val version = withContext(Dispatchers.IO) {
            // The version is read on the Dispatchers.IO context, off the calling context.
            mv!!.version
        }
        if (version == null) {
            listener?.invoke(false)
            return
        }

        // Update active book or in case something is wrong, just set it first book
        if (fragment.currentBook != null) {
            val activeBook = version.getBook(fragment.currentBook!!.bookId)
            // Keeps the same bookId when the new version has it and otherwise uses its first book;
            // a null current book stays null.
            fragment.currentBook = activeBook ?: version.firstBook
        }

        AppConfig.internalVersion = version
        AppConfig.versionPrefix = mv!!.versionId
        if(display) {
            // Repaint
            try {
                if (display && fragment.currentBook != null) {
                    val chapter = fragment.currentChapter
                    val vl =
                        fragment.requireView().findViewById<VersesView>(R.id.lsSplit0)
                    // The verse under the current scroll position is kept, and checked verses are
                    // not cleared.
                    fragment.displayAsync(chapter, vl.verseBasedOnScroll, false).await()
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        listener?.invoke(true)
    } catch (error: Throwable) {
        error.printStackTrace()
        listener?.invoke(false)
    }
}
