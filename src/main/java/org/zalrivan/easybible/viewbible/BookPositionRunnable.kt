/*
 * Flashes a verse only if the fragment still shows the expected book and chapter.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.util.VerseUtils

class BookPositionRunnable(val chapter: Int, val position: Int, val osisBookId: String, val viewBibleFragment: ViewBibleFragment) : Runnable {
    override fun run() {
        // The expected id packs the low 8 bits of bookId above the low 16 bits of chapter; e.g.
        // bookId 1 and chapter 3 give 65539. currentBook must be non-null, or !! throws.
        if (VerseUtils.parseAri(osisBookId) == (((viewBibleFragment.currentBook!!.bookId and 0xff) shl 16) or (0xffff and chapter))) {
            with(viewBibleFragment) {
                flashVerse(position)
            }
        }
    }
}
