package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.app.App

class ViewBibleDialogHandler (private val fragment:ViewBibleFragment):DialogInterface{
    override fun cancel() {
        // Cancel restores the same visibility as dismiss, but it does not start the default
        // version download.
        if(!App.isTablet()) fragment.setSystemUiVisible(true)
        fragment.setUserVisible(true)
    }

    override fun dismiss() {
        if(!App.isTablet()) fragment.setSystemUiVisible(true)
        fragment.autoDownloadDefaultVersion()
        fragment.setUserVisible(true)
    }
}
