/*
 * Reacts to reading-setting changes on the comparison screen. Only a theme change does any work:
 * it applies the theme through SkinManager, then repaints the fake status bar view with a color
 * chosen by night mode and API level. Typeface, line spacing and reset events are ignored.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import org.zalrivan.easybible.R
import android.graphics.Typeface
import android.os.Build
import app.analytics.ErrorReportSender
import skin.SkinManager
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.ResourceUtils

class ReadSettingsChangeListener(private val themeController: SkinManager, private val activity: VersionCompareActivity) : ReadSettings.ReadSettingListener {
    override fun onThemeChanged(theme: Int) {
        themeController.setTheme(theme)
        // Day mode uses the background color of the current theme. Night mode uses plain black
        // outside API 21–22.
        val color = if (ErrorReportSender.isNightMode()) {
            //夜间模式：Android 5.0、5.1 上使用 activity 保存的颜色
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP until Build.VERSION_CODES.M) {
                activity.statusBarColor
            } else {
                ResourceUtils.getColor(R.color.black, activity)
            }
        } else {
            SkinManager.getBackgroundColor(activity.theme)
        }

        //设状态栏颜色
        activity.fakeTransparentBar?.run {
            // Skipped when fakeTransparentBar is null.
            setBackgroundColor(color)
        }
    }

    override fun onTypefaceChanged(typeface: Typeface) {
    }

    override fun onLineSpacingChanged(lineSpace: Float) {

    }

    override fun onReset() {

    }

}
