/*
 * A click handler that opens the reading settings dialog and then logs the tap with the screen
 * kind.
 */
package handlers

import android.app.Activity
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.easyread.readsetting.ReadSettingDialog

/**
 * Opens the reading settings of a screen. kind tells the screen for the analytics: 2 is an
 * easy-read detail screen.
 */
class ReadSettingClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A finishing activity can no longer show a dialog, so the click is ignored and nothing is
        // tracked.
        if (activity.isFinishing) return
        ReadSettingDialog(activity, 0).show()
        EventTracker.trackReadingPageTap(kind)
    }
}
