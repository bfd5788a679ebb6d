/*
 * A DialogInterface for UserFragment whose dismiss restores the status bar style; cancel does
 * nothing.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import android.view.View
import app.analytics.ErrorReportSender
import com.blankj.utilcode.util.BarUtils
class UserDialogInterface(private val fragment: UserFragment) : DialogInterface {

    override fun cancel() {

    }

    override fun dismiss() {
        fragment.activity!!.run {
            // Dark status bar icons (light mode) are used only outside night mode and only while
            // visibleCheckView is visible.
            val isHidden = !ErrorReportSender.isNightMode()
                    && fragment.visibleCheckView?.visibility == View.VISIBLE
            BarUtils.setStatusBarLightMode(window, isHidden)
        }
    }

}
