/*
 * Highlights verses after a scroll. For a range it flashes count verses, starting at the low byte
 * of positionRef. For example, a low byte of 5 with count 3 flashes 5, 6 and 7. Otherwise it
 * flashes one verse, and only if positionRef still matches the expected position.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.internal.Ref
import verse.VerseRange

class ScrollToVerseRunnable(val range: VerseRange,
                            val positionRef: Ref.IntRef,
                            val fragment: ViewBibleFragment,
                            val bookIdMask: Int) : Runnable {

    override fun run() {

        if (range.isRange) {
            for (i in 0..range.count - 1) {
                fragment.flashVerse(positionRef.element.and(255) + i)
            }
        } else if (positionRef.element == bookIdMask.and(65535) or fragment.currentBook!!.bookId.and(255).shl(16)) {
            fragment.flashVerse(positionRef.element.and(255))
        }
    }
}
