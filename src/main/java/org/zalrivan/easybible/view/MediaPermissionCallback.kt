package org.zalrivan.easybible.view

import app.audio.AudioTrack
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager

/**
 * Storage access for the audio download granted: the player's track (the first of its
 * playlist, as the player's download button shows it) is downloaded.
 */
class MediaPermissionCallback(private val controller: MusicMediaController) : () -> Unit {
    override fun invoke() {
        val track = controller.playlist.list.firstOrNull() as? AudioTrack ?: return
        AudioDownloadManager.startDownload(track)
    }
}
