package org.zalrivan.easybible.audio.musicPlayer

import org.zalrivan.easybible.R
import app.analytics.StringUtils
import app.analytics.ToastHelper

internal class PlaybackRetryTask(
    private val service: MusicPlayerService,
    private val trackId: String, private val errorType: Int
) : Runnable {
    override fun run() {
        val now = System.currentTimeMillis()
        // seekPosition holds the last run time, so runs less than 300 ms apart are dropped; the
        // first run is accepted as long as seekPosition starts at 0.
        if (now - service.seekPosition < 300) {
            return
        }
        service.seekPosition = now
        val playlist = service.playlist
        // On the last track of the list the counter is raised to MAX_ERROR_RETRIES, so the
        // increment below goes past the limit and retrying stops at once. The playlist must not be
        // empty, since last() throws on an empty list.
        if (trackId == playlist.list.last().id) {
            if (service.playbackErrors < MAX_ERROR_RETRIES) {
                service.playbackErrors = MAX_ERROR_RETRIES
            }
        }
        ++service.playbackErrors
        // errorType is the code passed to postError
        val message = when (errorType) {
            1 -> {
                StringUtils.getString(R.string.dialog_network_error_connection, null)
            }
            4 -> {
                StringUtils.getString(R.string.dialog_network_error_curse, null)
            }
            else -> {
                StringUtils.getString(R.string.dialog_network_error_fa, null)
            }
        }
        // When AppUtils.isAppForeground() is false, no toast is shown.
        if(!com.blankj.utilcode.util.AppUtils.isAppForeground()){

        }else{
            ToastHelper.showToast(message)
        }

        // After more than MAX_ERROR_RETRIES errors, playback pauses, or only the state is
        // broadcast, and the counter resets to 0. Otherwise the next track is tried after 3000 ms.
        if (service.playbackErrors > MAX_ERROR_RETRIES) {
            if (service.isPlaying) {
                service.pausePlayback()
            } else {
                service.broadcastState("org.zalrivan.easybible.playStateChanged")
            }
            service.playbackErrors = 0
        } else {
            service.mainHandler.postDelayed(
                StopIfCurrentTrackTask(
                    trackId,
                    service
                ), MILLIS_BETWEEN_RETRIES
            )
        }
    }

    companion object {
        const val MAX_ERROR_RETRIES = 2

        const val MILLIS_BETWEEN_RETRIES: Long = 3000
    }
}
