/*
 * Restarts a track's download and, only when AudioDownloadManager accepts the start, sets the
 * given row's status view to state 1.
 */
package org.zalrivan.easybible.user

import android.view.View
import app.audio.AudioTrack as Track
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.view.DownloadStatusView

class DownloadAgainCallback(
    private val track: Track,
    private val view: View
) : (() -> Unit) {
    override fun invoke() {
        if (AudioDownloadManager.startDownload(track)) {
            view.findViewById<DownloadStatusView>(R.id.iv_status).setDownState(1)
        }
    }
}
