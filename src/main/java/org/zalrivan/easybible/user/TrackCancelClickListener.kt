/*
 * Removes the given audio track from AudioDownloadManager whenever any button it is attached to is
 * pressed, ignoring the dialog and button index.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import app.audio.AudioTrack
class TrackCancelClickListener(private val item: AudioTrack) : DialogInterface.OnClickListener {
    override fun onClick(dialogl: DialogInterface, which: Int) {
        AudioDownloadManager.removeTrack(item)
    }
}
