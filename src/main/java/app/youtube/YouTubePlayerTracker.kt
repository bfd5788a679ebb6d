package app.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Player listener that tracks some basic data of a YouTube player:
 * its playing state, the last HTML5 player error, the loaded video id and the current second.
 */
class YouTubePlayerTracker : AbstractYouTubePlayerListener() {

    /**
     * True while the player is playing a video; reset when it is paused or has ended.
     */
    var isPlaying: Boolean = false
        private set

    var isPaused: Boolean = false
        private set

    /**
     * The last HTML5 player error, null if none occurred.
     */
    var error: PlayerConstants.PlayerError? = null
        private set

    /**
     * Id of the currently loaded video, null if no video is loaded yet.
     */
    var videoId: String? = null
        private set

    /**
     * Current time of the currently loaded video.
     */
    var currentSecond = 0f
        private set

    /**
     * Overwritten on every report, so it holds only the latest position.
     */
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        // Only HTML5 player errors are stored; other errors leave the previously stored error in
        // place.
        if (error == PlayerConstants.PlayerError.HTML_5_PLAYER)
            this.error = error
    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        when (state) {
            PlayerConstants.PlayerState.PLAYING -> isPlaying = true
            // Any other state leaves isPlaying unchanged.
            PlayerConstants.PlayerState.PAUSED, PlayerConstants.PlayerState.ENDED -> isPlaying = false
            else -> { }
        }
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        // Replaced on each load and never reset to null here.
        this.videoId = videoId
    }

}
