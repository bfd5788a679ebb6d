/*
 * Both close paths of this DialogInterface end in dismiss, which calls the activity's
 * adjustBrightness(true) on phones and does nothing on tablets.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.content.DialogInterface
import org.zalrivan.easybible.app.App

/**
 * Given to the version chooser opened from the compare screen: on phones, closing it restores the
 * reading brightness that opening it lifted; tablets leave it as is.
 */
class AddVersionDialogCloseListener(private val activity: VersionCompareActivity) : DialogInterface {
    override fun cancel() {
        dismiss()
    }

    override fun dismiss() {
        if (!App.instance.isTablet()) {
            activity.adjustBrightness(true)
        }
    }
}
