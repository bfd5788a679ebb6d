package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout

/** A one-finger swipe over the Bible text turns the chapter: left to the next, right to the previous. */
class ChapterSwipeListener(private val fragment: ViewBibleFragment) : NestLinearLayout.FingerSwipeListener {
    override fun onSwipeLeft() {
        fragment.brightClick()
    }

    override fun onSwipeRight() {
        fragment.bleftClick()
    }
}
