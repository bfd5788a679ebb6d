/*
 * Click handler that toggles the player between fullscreen and normal, keeping
 * controller.fullScreenFromManual true only while the enter or exit call runs.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.view.View

class FullscreenClickListener(private val controller: WebUiControllerView, private val playerView: YouTubePlayerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.fullScreenFromManual = true
        if (playerView.isFullScreen())
            playerView.exitFullScreen()
        else
            playerView.enterFullScreen()

        controller.fullScreenFromManual = false
    }
}
