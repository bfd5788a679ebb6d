package org.zalrivan.easybible.audio.musicPlayer

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoSize

class MusicPlayerListener(private val engine: MusicPlayerEngine, val handler: Handler) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {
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
                if (NetworkUtils.isConnected()) {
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

    override fun onPlaybackSuppressionReasonChanged(i: Int) {

    }

    override fun onPlayerStateChanged(z: Boolean, i: Int) {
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
                    engine.exoPlayer.volume = 1.0f
                }, 3_000)

            }
        }

    }

    override fun onIsPlayingChanged(b: Boolean) {

    }

    override fun onAvailableCommandsChanged(commands: Player.Commands) {

    }

    override fun onSeekProcessed() {
    }

    override fun onPositionDiscontinuity(i: Int) {
    }

    override fun onTracksChanged(tracks: TrackGroupArray, selections: TrackSelectionArray) {
        // This is consumed by the next ready state in e0 and cleared by D on error.
        engine.hasTracksLoaded = true
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, i: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onMetadata(metadata: Metadata) {

    }

    override fun onStaticMetadataChanged(trackGroups: MutableList<Metadata>) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onVolumeChanged(v: Float) {

    }

    override fun onIsLoadingChanged(isLoading: Boolean) {

    }

    override fun onSurfaceSizeChanged(playWhenReady: Int, playbackState: Int) {
    }

    override fun onAudioSessionIdChanged(playbackState: Int) {
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, timeline: Int) {

    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {

    }

    override fun onRenderedFirstFrame() {
    }

    override fun onMediaMetadataChanged(metaData: MediaMetadata) {
    }

    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onDeviceVolumeChanged(events: Int, shuffleModeEnabled: Boolean) {

    }
}
