/*
 * Retries a failed audio download from a dialog button. It first requests a storage-related
 * permission and lets DownloadAgainCallback redo the download with the track and view. The dialog
 * and button index are ignored.
 */
package org.zalrivan.easybible.user

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.view.View
import org.zalrivan.easybible.util.PermissionDialogUtils
import app.audio.AudioTrack
class DownloadRetryClickListener(private val item: AudioTrack, private val view: View) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val callback = DownloadAgainCallback(item, view)
        // On Android 13 (TIRAMISU) and later the request is for READ_MEDIA_AUDIO. Older versions
        // ask for WRITE_EXTERNAL_STORAGE.
        PermissionDialogUtils.requestPermission(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
            else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            callback
        )
    }

}
