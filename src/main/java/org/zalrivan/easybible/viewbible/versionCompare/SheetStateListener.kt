package org.zalrivan.easybible.viewbible.versionCompare

import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout

/**
 * Opening the panel acts as the right button and closing it as the left button.
 */
class SheetStateListener(private val activity: VersionCompareActivity) : NestLinearLayout.PanelStateListener {
    override fun onPanelOpened() {
        activity.onBRightClick()
    }

    override fun onPanelClosed() {
        activity.onBLeftClick()
    }

}
