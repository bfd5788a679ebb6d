/*
 * Removes the given audio track through AudioDownloadManager on any dialog button press it is
 * attached to. The dialog and which values are unused.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import app.audio.AudioTrack
class TrackDeleteClickListener(private val item: AudioTrack) : DialogInterface.OnClickListener {
    override fun onClick(dialogl: DialogInterface, which: Int) {
        AudioDownloadManager.removeTrack(item)
    }
}
