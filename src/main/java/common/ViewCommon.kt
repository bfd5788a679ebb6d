/*
 * Top-level view and app helpers with no state of their own. Night mode is read fresh on every
 * call, and openUrl starts its activity from the application object.
 */
package common

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.analytics.ErrorReportSender
import org.zalrivan.easybible.app.App

/** True while the view is VISIBLE. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Same as isVisible(), for callers that name it so. */
fun View.isVisibleView(): Boolean = visibility == View.VISIBLE

fun View.showView() {
    visibility = View.VISIBLE
}

/** True while the app shows its night theme. */
fun isNightMode(): Boolean = ErrorReportSender.isNightMode()

/** Dims icons in night mode so they do not glare; full strength by day. */
fun ImageView.applyNightIcon() {
    // 0x99 is 153 of 255, about 60 percent opacity. The function must be called again after a mode
    // switch to update the icon.
    imageAlpha = if (isNightMode()) 0x99 else 0xFF
}

/** A short pulse (scale up and back, 300 ms) to show that a tap took effect. */
fun View.flashView() {
    // Two separate animators run the same 1 → 1.3 → 1 curve on each axis, so the view scales
    // evenly.
    ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.3f, 1f).setDuration(300).start()
    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.3f, 1f).setDuration(300).start()
}

/** Enables or disables the view; a disabled one is drawn at disabledAlpha. */
fun View.setEnabledWithAlpha(isEnabled: Boolean, disabledAlpha: Float) {
    this.isEnabled = isEnabled
    alpha = if (isEnabled) 1f else disabledAlpha
}

/** Opens url in the browser (or whatever app handles it). */
fun openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // The application object is not an activity, so starting an activity from it needs
    // FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    App.instance.startActivity(intent)
}

/** Puts a server HTML fragment into one body, so the renderer sees a whole document. */
fun wrapHtml(html: String?): String = "<html><body>" + html.orEmpty() + "</body></html>"
