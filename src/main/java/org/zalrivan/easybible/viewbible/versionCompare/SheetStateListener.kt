package org.zalrivan.easybible.viewbible.versionCompare

import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout

/**
 * A left swipe acts as the right button (next) and a right swipe as the left button (previous).
 */
class SheetStateListener(private val activity: VersionCompareActivity) : NestLinearLayout.FingerSwipeListener {
    override fun onSwipeLeft() {
        activity.onBRightClick()
    }

    override fun onSwipeRight() {
        activity.onBLeftClick()
    }

}
