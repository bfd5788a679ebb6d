/*
 * Both close paths of this DialogInterface lead to one place: cancel forwards to dismiss, which
 * restores the Bible fragment's system UI unless the device is a tablet.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.app.App

/**
 * Given to the goto and version dialogs of the Bible screen: on phones, closing them shows the
 * screen's bars again, which opening them hid.
 */
class DialogDismissListener(private val fragment: ViewBibleFragment) : DialogInterface {
    override fun cancel() {
        dismiss()
    }

    override fun dismiss() {
        if (!App.instance.isTablet()) {
            fragment.setSystemUiVisible(true)
        }
    }
}
