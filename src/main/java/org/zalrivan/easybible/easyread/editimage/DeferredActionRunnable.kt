/*
 * A Runnable whose type picks one deferred action: 0 posts an ImageEditorRunnable with type 2 to
 * the editor's image view, 1 hides the search activity's keyboard, and any other value resets
 * animation fields on a ViewBibleFragment.
 */
package org.zalrivan.easybible.easyread.editimage

import app.analytics.ViewUtils
import app.editor.ImageEditorRunnable
import org.zalrivan.easybible.easyread.search.EasyReadSearchActivity
import org.zalrivan.easybible.viewbible.ViewBibleFragment

// [type] selects which deferred action runs against [target].
class DeferredActionRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = target as ImageEditorActivity
                // Posting to ivImage defers the work until the view's message queue runs it.
                activity.ivImage.post(ImageEditorRunnable(activity, 2))
            }
            1 -> {
                val activity = target as EasyReadSearchActivity
                EasyReadSearchActivity.hideKeyboard(activity)
            }
            else -> {
                val fragment = target as ViewBibleFragment
                fragment.isAnimating = false
                // Clears isAnimating and stores -1 in lastScale; the left button is shown again
                // only if its scaleX is exactly 0.
                fragment.lastScale = -1f
                if (fragment.bLeft.scaleX == 0f) {
                    ViewUtils.setVisible(fragment.bLeft, true)
                }
            }
        }
    }
}
