/*
 * Click handler that toggles playback through the player once it is ready, choosing pause or play
 * from the controller's playing flag.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.view.View

class PlayPauseClickListener(private val controller: WebUiControllerView, private val playerView: YouTubePlayerView) : View.OnClickListener {

    override fun onClick(v: View?) {
        playerView.getYouTubePlayerWhenReady(object : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer) {
                // The flag is read when the callback fires, not at click time.
                if (controller.playing) {
                    youTubePlayer.pause()
                } else {
                    youTubePlayer.play()
                }
            }
        })
    }
}
