package org.zalrivan.easybible.easyread.detail

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.analytics.ActivityRotator
import org.zalrivan.easybible.app.App
import player.LayoutLifecycleCallbacks

class FullscreenListener(private val activity: BaseVideoPlayerActivity) : LayoutLifecycleCallbacks {
    /**
     * Tablets keep their current orientation; on other devices fullscreen requests portrait.
     */
    override fun onEnterFullscreen() {
        activity.fullScreenHelper2.enable()

        if (App.instance.isTablet.not()) {
            ActivityRotator.setRequestedOrientationSafe(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        activity.updatePlayerLayout()
        // Fullscreen makes the window background transparent, and leaving it restores black.
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onExitFullscreen() {
        activity.fullScreenHelper2.disable()
        if (App.instance.isTablet.not()) {
            // Leaving fullscreen on a non-tablet requests landscape.
            ActivityRotator.setRequestedOrientationSafe(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        activity.updatePlayerLayout()
        activity.window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }
}
