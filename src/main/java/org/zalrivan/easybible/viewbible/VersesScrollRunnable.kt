/*
 * Scrolls the first split's VersesView to verseIndex and passes a ScrollToVerseRunnable built from
 * the other fields.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.VersesView
import verse.VerseRange

// 滚动到指定的经文处
class VersesScrollRunnable(
    val viewBibleFragment: ViewBibleFragment,
    val verseIndex: Int,
    val verseList: VerseRange,
    val result: Ref.IntRef,
    val position: Int
) : Runnable {
    /**
     * If lsSplit0 is not found, nothing happens.
     */
    override fun run() {
        (viewBibleFragment.findViewCached(R.id.lsSplit0) as VersesView?)?.scrollToVerse(verseIndex, ScrollToVerseRunnable(verseList, result, viewBibleFragment, position))
    }
}
