/*
 * Turns the status bar transparent with the content laid out beneath it, from Lollipop up, and
 * pads one optional view down by the status bar height.
 */
package statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/** Lets an activity draw under a transparent status bar. */
object StatusBarHelper {
    /**
     * Makes the status bar transparent with the content laid out under it; a given view is
     * padded down by the status bar's height so it stays below the bar.
     */
    @JvmStatic
    fun setTransparent(activity: Activity, paddedView: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // Translucent status must be off and bar backgrounds drawn, or the transparent colour set
        // below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The height is added to the existing top padding, so calling this twice for the same view
        // pads it twice.
        paddedView?.let {
            it.setPadding(it.paddingLeft, it.paddingTop + com.blankj.utilcode.util.BarUtils.getStatusBarHeight(), it.paddingRight, it.paddingBottom)
        }
    }
}
