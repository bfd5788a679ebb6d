/*
 * Applies reading-setting changes to the Bible fragment. A theme change sets the theme manager and
 * recolors the main activity's fake transparent bar. Reset, typeface and line-spacing changes all
 * just call resetVersesAlpha.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.R
import android.graphics.Typeface
import android.os.Build
import skin.SkinManager
import app.analytics.ErrorReportSender
import org.zalrivan.easybible.app.MainActivity
import ui.base.BaseActivity
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.ColorUtils

class ReadSettingsListener(private val fragment:ViewBibleFragment) : ReadSettings.ReadSettingListener {
    override fun onThemeChanged(bgColor:Int) {
        fragment.themeManager?.setTheme(bgColor)
        // Without an attached activity, only the theme manager is updated.
        val activity = fragment.activity ?: return
        val color: Int
        if (ErrorReportSender.isNightMode()) {
            // In night mode, API 21 to 22 (Lollipop and Lollipop MR1) use the activity's status
            // bar color. Every other version gets black.
            color = if ((Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1)
                    .contains(Build.VERSION.SDK_INT)
            ) {
                (activity as BaseActivity).statusBarColor
            } else {
                ColorUtils.getColor(R.color.black, null)
            }
        } else {
            // In day mode, the bar takes the toolbar color of the activity's theme.
            color = SkinManager.toolbarColor(activity.theme)
        }
        // The bar is recolored only while the fragment is visible to the user, and the activity is
        // cast to MainActivity here.
        if (fragment.isUserVisible && fragment.activity != null) {
            Integer.toHexString(color)
            (fragment.activity as MainActivity).fake_transparent_bar?.setBackgroundColor(color)
        }
    }
    
    override fun onReset() {
        fragment.resetVersesAlpha()
    }
    
    override fun onTypefaceChanged(typeface:Typeface) {
        fragment.resetVersesAlpha()
    }
    
    override fun onLineSpacingChanged(lineSpacing:Float) {
        fragment.resetVersesAlpha()
    }
}
