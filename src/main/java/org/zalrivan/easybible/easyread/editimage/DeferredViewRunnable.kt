/*
 * A Runnable whose type picks one deferred action: 0 takes the activity from a BitmapLoadTarget
 * and posts a SearchViewFocusRunnable with type 1 to its image view, 1 asks an EditImageTextView
 * to update its layout, and any other value clears a CompareBarController's isAnimating flag and
 * lastScale.
 */
package org.zalrivan.easybible.easyread.editimage

import app.analytics.ViewUtils
import org.zalrivan.easybible.ask.SearchViewFocusRunnable
import org.zalrivan.easybible.view.EditImageTextView
import org.zalrivan.easybible.viewbible.versionCompare.CompareBarController

// [type] selects which deferred action runs against [target].
class DeferredViewRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val action = target as BitmapLoadTarget
                val activity = action.activity
                activity.ivImage.post(
                    SearchViewFocusRunnable(activity, 1)
                )
            }
            1 -> {
                val textView = target as EditImageTextView
                textView.updateLayout()
            }
            else -> {
                val controller = target as CompareBarController
                controller.isAnimating = false
                controller.lastScale = -1f
                // The left icon is made visible only when its scaleX is exactly 0.
                if (controller.leftIcon.scaleX == 0f) {
                    ViewUtils.setVisible(controller.leftIcon, true)
                }
            }
        }
    }
}
