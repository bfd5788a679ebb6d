/*
 * Three single-call view helpers that keep no state, so each can be called again with the same
 * effect.
 */
package common

import android.view.View
import androidx.core.view.ViewCompat

/** True while the view is attached to a window. */
val View.isAttached: Boolean
    get() = ViewCompat.isAttachedToWindow(this)

/** Drops an animation left on the view, so it is shown from its own position again. */
fun View.detach() {
    // Clears only an animation started with startAnimation; a ViewPropertyAnimator run is
    // unaffected.
    clearAnimation()
}

/** Clears the picture the view showed before, so a reused view does not show it while the next one loads. */
fun android.widget.ImageView.resetImageView() {
    setImageDrawable(null)
}
