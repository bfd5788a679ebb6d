/*
 * Maps horizontal swipes to the fragment's handlers: a left swipe calls brightClick and a right
 * swipe calls bleftClick.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout

/**
 * 切换到下一章或上一章
 */
class ViewBibleNestListener(val viewBibleFragment: ViewBibleFragment) :
    NestLinearLayout.FingerSwipeListener {
    override fun onSwipeLeft() {
        viewBibleFragment.brightClick()
    }

    override fun onSwipeRight() {
        viewBibleFragment.bleftClick()
    }
}
