/*
 * Reacts to the YouTube player's fullscreen enter and exit events. Each event toggles the
 * activity's fullscreen helper, requests landscape or portrait on non-tablets, refreshes the
 * player layout and then sets the window background. The same order is kept in both directions.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.analytics.ActivityRotator
import org.zalrivan.easybible.app.App
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

class FullscreenListener(private val activity: BaseVideoPlayerActivity) : YouTubePlayerFullScreenListener {
    /**
     * Tablets keep their current orientation; on other devices fullscreen requests landscape.
     */
    override fun onYouTubePlayerEnterFullScreen() {
        activity.getFullScreenHelper().enable()

        if (App.instance.isTablet.not()) {
            ActivityRotator.setRequestedOrientationSafe(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        activity.updatePlayerLayout()
        // Fullscreen uses a transparent window background, and exiting restores black.
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onYouTubePlayerExitFullScreen() {
        activity.getFullScreenHelper().disable()
        if (App.instance.isTablet.not()) {
            // Leaving fullscreen on a non-tablet requests portrait.
            ActivityRotator.setRequestedOrientationSafe(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // The layout refresh comes after the orientation request, mirroring the enter path.
        activity.updatePlayerLayout()
        activity.window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }
}
