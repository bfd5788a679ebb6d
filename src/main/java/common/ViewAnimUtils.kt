/*
 * pulse cancels any running property animation first, so repeated taps restart from the current
 * scale instead of stacking. The whole pulse takes 240 ms.
 */
package common

import android.view.View

/**
 * Small view animations.
 */
object ViewAnimUtils {
    /** Grows the view a little and back, e.g. when an item is collected. */
    @JvmStatic
    fun pulse(view: View) {
        view.animate().cancel()
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(120).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
        }.start()
    }
}
