/*
 * Switches an activity's window between immersive full screen and normal display, and records the
 * current state in isEnabled.
 */
package fullscreen

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * Full screen for the video screens: enable hides the status and navigation bars (immersive),
 * disable shows them again.
 */
class FullScreenHelper(private val activity: Activity) {

    var isEnabled = false
        private set

    @Suppress("DEPRECATION")
    fun enable() {
        isEnabled = true
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The LAYOUT flags keep content laid out as if the bars were hidden, so it does not jump;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    @Suppress("DEPRECATION")
    fun disable() {
        isEnabled = false
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this also clears the layout flags that enable set.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
