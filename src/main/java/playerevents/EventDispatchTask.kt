/*
 * Deferred task that dispatches a playback event. Type 0 passes the payload as a String to the b
 * of a d_2.a_2 target. Any other type reports a playback rate change to the listeners of the
 * host's owner.
 */
package playerevents

import com.google.android.exoplayer2.audio.d_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import youtubeplayer.YouTubePlayerHost

/**
 * Runs one of two deferred callbacks, chosen by [type].
 */
class EventDispatchTask(type: Int, target: Any?, payload: Any?) : Runnable {
    val type: Int
    val target: Any?
    val payload: Any?
    override fun run() {
        when (type) {
            0 -> {
                (target as d_2.a_2).b.e(payload as String?)
            }
            else -> {
                val host = target as YouTubePlayerHost
                val playbackRate = payload as PlayerConstants.PlaybackRate
                val owner = host.owner
                // Each listener gets the owner's instance and the same rate, in the order
                // getListeners() returns them.
                for (listener in owner.getListeners()) {
                    listener.onPlaybackRateChange(owner.getInstance(), playbackRate)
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
