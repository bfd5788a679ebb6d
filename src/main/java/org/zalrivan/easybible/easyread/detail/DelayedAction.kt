/*
 * Delayed runnable that acts on a BaseActivity chosen by kind. Kind 0 reapplies the orientation
 * recorded by YouTubePlayerActivity's orientation util, and any other kind puts FeedbackActivity
 * into sending state and resets its form.
 */
package org.zalrivan.easybible.easyread.detail

import app.analytics.ActivityRotator
import org.zalrivan.easybible.more.FeedbackActivity
import ui.base.BaseActivity

class DelayedAction(private val target: BaseActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as YouTubePlayerActivity
                // BackStackListener posts this 50 ms after the login dialog closes, so the value
                // read here is whatever the util recorded after listening restarted.
                val orientation = activity.orientationUtil.orientation
                // Reverse portrait falls back to plain portrait
                ActivityRotator.setRequestedOrientationSafe(activity, if (orientation != 9) orientation else 1)
            }
            else -> {
                val activity = target as FeedbackActivity
                activity.setSending(true)
                activity.resetForm()
            }
        }
    }
}
