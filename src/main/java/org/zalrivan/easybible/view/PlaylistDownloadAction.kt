/*
 * Invoking it stamps the first playlist track with the current time and downloads it synchronously
 * through AudioDownloadManager. Only when that call returns true is the download-status icon set
 * to state 1 and a tap event tracked.
 */
package org.zalrivan.easybible.view

import app.analytics.EventTracker
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager

class PlaylistDownloadAction(private val controller: MusicMediaController) : () -> Unit {
        override fun invoke() {
            downloadFirstTrack()
        }

        fun downloadFirstTrack() {
            controller.playlist.list[0].lastModified = System.currentTimeMillis()
            if (AudioDownloadManager.downloadMusicSync(controller.playlist.list[0])) {
                controller.findViewById<DownloadStatusView>(R.id.iv_download_status).setDownState(1)
                EventTracker.trackEasyTtsTap(1, null)
            }
        }
    }
