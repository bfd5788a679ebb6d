/*
 * When run, scrolls the first split verses view to the verse in the shared IntRef, reading its
 * value at run time; a missing view does nothing.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.VersesView

class ScrollVersesRunnable(private val fragment:ViewBibleFragment, private val offset: Ref.IntRef) :Runnable {
    override fun run() {
        (fragment.findViewCached(R.id.lsSplit0) as VersesView?)?.scrollToVerse(offset.element, null)
    }
}
