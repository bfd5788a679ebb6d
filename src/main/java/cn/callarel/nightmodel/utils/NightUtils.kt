/*
 * Sets the app-wide AppCompat night mode from a flag and picks an activity theme from the current
 * theme's window attributes. initNightMode applies whatever ErrorReportSender.isNightMode reports.
 * setPreNight saves the requested value under the "is_night" preference and applies the matching
 * mode, but only when it differs from that report.
 */
package cn.callarel.nightmodel.utils

import android.app.Activity
import android.content.res.Resources
import android.preference.PreferenceManager
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDelegate
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import app.analytics.ErrorReportSender

fun initNightMode() {
    if (ErrorReportSender.isNightMode()) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}

fun Activity.isFullScreenTheme(): Boolean {
    val typedValue = TypedValue()
    val theme: Resources.Theme = this.theme
    // resolveAttribute returns false when the theme does not define the attribute, so a missing
    // attribute counts as not full screen; a nonzero data value is read as boolean true.
    return theme.resolveAttribute(android.R.attr.windowFullscreen, typedValue, true) && (typedValue.data != 0)
}

fun Activity.isTransparent(): Boolean {
    val typedValue = TypedValue()
    val theme: Resources.Theme = this.theme
    return theme.resolveAttribute(android.R.attr.windowIsTranslucent, typedValue, true) && (typedValue.data != 0)
}

fun setPreNight(ifNight: Boolean) {
    // When the requested value already matches, nothing is written and the mode is not re-applied.
    if (ErrorReportSender.isNightMode() == ifNight) {
        return
    }
    PreferenceManager.getDefaultSharedPreferences(App.instance).edit()
        .putBoolean("is_night", ifNight).apply()
    if (ifNight) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}

fun Activity.setupTheme() {
    // Full-screen themes keep their own theme; setTheme generally has to run before the activity
    // inflates its views to take effect.
    if (isFullScreenTheme()) {
        return
    }
    if (this.isTransparent()) {
        setTheme(R.style.AppTheme_Night_Translucent)
    } else {
        setTheme(R.style.AppTheme_Night_NoActionBar)
    }
}
