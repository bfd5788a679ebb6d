package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.view.VersesView

/**
 * Jumps to a fixed-width position string: characters 0–1 give the book, 3–4 the chapter and 6–7
 * the verse. An unknown book returns with nothing changed, and a short or non-numeric string
 * throws.
 */
internal suspend fun runJumpToAri(bcv: String?, fragment: ViewBibleFragment) {
    if (bcv.isNullOrEmpty()) return
    val book = bcv.substring(0, 2).toInt()
    val version = AppConfig.internalVersion!!.getBook(book)
    if (version == null) {
        return
    }
    fragment.currentBook = version
    val verse1 = bcv.substring(6, 8).toInt()
    val chapter1 = bcv.substring(3, 5).toInt()
    // The result is the packed chapter and verse, or 0 when loading fails.
    val verse = fragment.displayAsync(chapter1, verse1, true).await()
    val vl = fragment.requireView().findViewById<VersesView>(R.id.lsSplit0)
    vl.post(VersesRefreshRunnable(verse1, verse, bcv, fragment))
}
