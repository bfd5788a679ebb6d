package org.zalrivan.easybible.audio.musicPlayer

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.c1_2
import com.google.android.exoplayer2.d2_2
import com.google.android.exoplayer2.e2_2
import com.google.android.exoplayer2.g1_2
import com.google.android.exoplayer2.n_2
import com.google.android.exoplayer2.w2
import com.google.android.exoplayer2.audio.a_2
import v4.u_2

class MusicPlayerListener(private val engine: MusicPlayerEngine, val handler: Handler) : e2_2.b_2 {
    override fun a(videoSize: u_2?) {

    }

    override fun D(error: ExoPlaybackException) {
        // Only the first error is reported; the flag stays set, so later errors are dropped until
        // something clears it.
        if (engine.hasError) {
            return
        }
        engine.hasError = true
        engine.isReady = false
        engine.hasTracksLoaded = false
        // Source errors report code 2 when NetworkUtils.b() is true and 1 otherwise, with the
        // track's id and source; every other error type reports 3 and an empty source.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            engine.service.get()?.postError(
                if (NetworkUtils.b()) {
                    2
                } else {
                    1
                }, (engine.currentTrack?.id ?: ""), (engine.currentTrack?.source ?: "")
            )
        } else {
            engine.service.get()?.postError(
                3, (engine.currentTrack?.id ?: ""), ""
            )
        }
    }

    override fun C(i: Int) {

    }

    override fun e0(i: Int, z: Boolean) {
        // The states handled are 4 for ended, 3 for ready and 1 for idle; any other state is
        // ignored.
        when (i) {
            // ended
            4 -> {
                handler.sendEmptyMessage(3)
            }
            // ready
            3 -> {
                // hasTracksLoaded is set by E when tracks arrive, so the first ready after a load
                // sends message 6 and clears the flag, and later ready states send message 5.
                if (engine.hasTracksLoaded) {
                    engine.hasTracksLoaded = false
                    handler.sendEmptyMessage(6)

                } else {
                    handler.sendEmptyMessage(5)
                }
            }
            // idle
            1 -> {
                // This local Handler shadows the constructor's handler; the idle volume change is
                // posted on the main looper 3 seconds later.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    engine.service.get()?.setVolume(MusicPlayerService.ServiceHandler(false, 0f))
                }, 3_000)

            }
        }

    }

    override fun m(b: Boolean) {

    }

    override fun H(commands: e2_2.a_2?) {

    }

    override fun r() {
    }

    override fun M(i: Int) {
    }

    override fun E(tracks: w2) {
        // This is consumed by the next ready state in e0 and cleared by D on error.
        engine.hasTracksLoaded = true
    }

    override fun c0(mediaItem: c1_2?, i: Int) {
    }

    override fun f0(error: ExoPlaybackException?) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun F(shuffleModeEnabled: Boolean) {

    }

    override fun Z(audioAttributes: a_2?) {
    }

    override fun k(metadata: v3.a_2?) {

    }

    override fun d0(trackGroups: MutableList<*>?) {

    }

    override fun i0(playbackParameters: d2_2?) {

    }

    override fun K(v: Float) {

    }

    override fun k0(isLoading: Boolean) {

    }

    override fun h0(playWhenReady: Int, playbackState: Int) {
    }

    override fun X(playbackState: Int) {
    }

    override fun P(timeline: Int, oldPosition: e2_2.c_2?, newPosition: e2_2.c_2?) {

    }

    override fun O(deviceInfo: n_2?) {

    }

    override fun a0() {
    }

    override fun R(metaData: g1_2?) {
    }

    override fun z(cues: h4.c_2?) {
    }

    override fun J(events: Int, shuffleModeEnabled: Boolean) {

    }

    override fun l() {

    }

    override fun j() {

    }
}
