/*
 * Runnable that applies offset as the horizontal margins of YouTubePlayerActivity's player view,
 * and does nothing when that view is null.
 */
package org.zalrivan.easybible.easyread.detail

import app.analytics.ViewUtils

class PlayerSetupTask(private val activity: YouTubePlayerActivity, private val offset: Int) : Runnable {
    override fun run() {
        activity.youTubePlayerView?.apply {
            ViewUtils.setHorizontalMargins(offset, this)
        }

    }
}
