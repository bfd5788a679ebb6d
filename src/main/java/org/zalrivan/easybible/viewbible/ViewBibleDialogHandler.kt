/*
 * A DialogInterface for the Bible fragment. Cancel and dismiss both restore system UI on phones
 * only and mark the fragment user-visible. Dismiss also calls autoDownloadDefaultVersion before
 * that.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.app.App

class ViewBibleDialogHandler (private val fragment:ViewBibleFragment):DialogInterface{
    override fun cancel() {
        if(!App.instance.isTablet()) fragment.setSystemUiVisible(true)
        fragment.setUserVisibleHint(true)
    }

    override fun dismiss() {
        if(!App.instance.isTablet()) fragment.setSystemUiVisible(true)
        fragment.autoDownloadDefaultVersion()
        fragment.setUserVisibleHint(true)
    }
}
