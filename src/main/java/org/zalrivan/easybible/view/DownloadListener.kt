/*
 * Mirrors a download's progress, completion and failure onto a MusicMediaController's download
 * status view, and ignores any task whose URL differs from the first track of the player's
 * playlist. On completion it also records the time and fires the player's completion hook.
 */
package org.zalrivan.easybible.view

import callback.DownloadCallback
import app.analytics.ToastHelper.Companion.showToastById
import download.DownloadTask

import org.zalrivan.easybible.R

internal class DownloadListener(val player: MusicMediaController) : DownloadCallback {
    override fun onDownloadProgress(task: DownloadTask, downloaded: Int, total: Int) {
        if (task.url != player.playlist.tracks[0].url) {
            return
        }
        player.findViewById<DownloadStatusView>(R.id.iv_download_status).setDownState(1)
        // Float division gives a fraction, e.g. 30 of 120 sets 0.25.
        player.findViewById<DownloadStatusView>(R.id.iv_download_status).setProgress(
            1f * downloaded / total)
    }

    override fun onDownloadComplete(task: DownloadTask) {
        if (task.url != player.playlist.tracks[0].url) return
        player.lastCompleteTime = System.currentTimeMillis()
        player.findViewById<DownloadStatusView>(R.id.iv_download_status).setDownState(DownloadStatusView.STATE_DOWNLOADED)
        player.setDownCompleteListener?.invoke()
    }

    override fun onDownloadError(task: DownloadTask) {
        if (task.url != player.playlist.tracks[0].url) return

        showToastById(R.string.failed)
        player.findViewById<DownloadStatusView>(R.id.iv_download_status).setDownState(3)
    }
}
