/*
 * Deferred task that dispatches a playback error. Type 0 passes the payload as a PlaybackEvent to
 * the b of a d_2.a_2 target. Any other type forwards a YouTube PlayerError to the listeners of the
 * host's owner.
 */
package playerevents

import com.google.android.exoplayer2.audio.d_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import playback.PlaybackEvent
import youtubeplayer.YouTubePlayerHost

/**
 * Runs one of two deferred callbacks, chosen by [type].
 */
class ErrorDispatchTask(type: Int, target: Any?, payload: Any?) : Runnable {
    val type: Int
    val target: Any?
    val payload: Any?
    override fun run() {
        when (type) {
            0 -> {
                (target as d_2.a_2).b.i(payload as PlaybackEvent?)
            }
            else -> {
                val host = target as YouTubePlayerHost
                val playerError = payload as PlayerConstants.PlayerError
                val owner = host.owner
                // Each listener gets the owner's instance and the same error, in the order
                // getListeners() returns them.
                for (listener in owner.getListeners()) {
                    listener.onError(owner.getInstance(), playerError)
                }
            }
        }
    }

    init {
        this.type = type
        this.target = target
        this.payload = payload
    }
}
