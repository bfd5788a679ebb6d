package org.zalrivan.easybible.viewbible.versionCompare

import android.content.DialogInterface
import org.zalrivan.easybible.app.App

/**
 * Used as a dialog callback: on phones, closing the dialog restores the reading brightness that
 * opening it lifted; tablets leave it as is.
 */
class CompareDialogCloseListener(private val activity: VersionCompareActivity) : DialogInterface {
    override fun cancel() {
        if (!App.instance.isTablet()) {
            activity.adjustBrightness(true)
        }
    }

    override fun dismiss() {
        if (!App.instance.isTablet()) {
            activity.adjustBrightness(true)
        }
    }
}
