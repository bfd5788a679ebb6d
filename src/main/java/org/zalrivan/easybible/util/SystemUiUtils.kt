/*
 * show clears both the window's full-screen flag and three of the decor view's visibility bits,
 * while hide only adds visibility bits. Any other visibility bits the screen set stay as they were
 * through both calls.
 */
package org.zalrivan.easybible.util

import android.app.Activity
import android.view.View
import android.view.WindowManager

/** Shows or hides the system bars of a screen (the full-screen reading mode of the Bible tab). */
object SystemUiUtils {

    /** The status bar (and a hidden navigation bar) come back. */
    @JvmStatic
    fun show(activity: Activity?) {
        // A null activity, or one without a window, makes the call do nothing.
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
    }

    /**
     * The status bar goes away; with hideNavigation the navigation bar too, until the user swipes
     * it back. statusBarColor -1 keeps the colour the status bar has.
     */
    @JvmStatic
    fun hide(activity: Activity?, statusBarColor: Int, hideNavigation: Boolean) {
        val window = activity?.window ?: return
        if (statusBarColor != -1) {
            window.statusBarColor = statusBarColor
        }
        var flags = View.SYSTEM_UI_FLAG_FULLSCREEN
        if (hideNavigation) {
            flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        val decorView = window.decorView
        // Or-ing into the current bits keeps any layout flags already set on the decor view.
        decorView.systemUiVisibility = decorView.systemUiVisibility or flags
    }
}
