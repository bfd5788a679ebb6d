/*
 * Runs later against a ViewBibleFragment and refreshes the layout of bLeft only when the scroll
 * offset is nonzero and the current chapter is not the first.
 */
package org.zalrivan.easybible.viewbible

import app.analytics.ViewUtils

class ChapterDisplayRunnable(private val scrollOffset: Float,
                             private val fragment: ViewBibleFragment) : Runnable {

    override fun run() {
        fragment.run {
            if (scrollOffset != 0f && !isFirstChapter()) {
                ViewUtils.refreshLayout(bLeft)
            }
        }
    }
}
