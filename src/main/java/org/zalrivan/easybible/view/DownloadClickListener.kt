/*
 * Handles taps on a music controller's download status icon. State 1 opens a confirmation dialog
 * tied to the download task of the first playlist track. Any other state asks for an audio or
 * storage permission and then runs a playlist download action. Taps within 400 ms of the
 * controller's last completion are dropped.
 */
package org.zalrivan.easybible.view

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.View

import dialog.AppAlertDialogBuilder

import app.audio.AudioTrack
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.user.DialogClickListener
import org.zalrivan.easybible.util.PermissionDialogUtils
import kotlin.math.absoluteValue

class DownloadClickListener(
    private val fragment: MusicMediaController,
    private val context: Context,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val controller = fragment
        // Ignore clicks that come too soon after the last completion.
        if ((System.currentTimeMillis() - controller.lastCompleteTime).absoluteValue < 400) {
            return
        }
        val iv_download_status = controller.findCachedViewById(R.id.iv_download_status) as DownloadStatusView
        // Only state 1 takes the confirmation path; every other value, including unknown ones,
        // goes to the permission request.
        when (iv_download_status.state) {
            1 -> {
                // Only the first playlist entry is used, and it must be an AudioTrack. Its task
                // must exist, because it is unwrapped with !! for the negative button.
                val task = AudioDownloadManager.getDownloadTask(
                    controller.playlist.list[0] as AudioTrack
                )
                val builder = AppAlertDialogBuilder(context)
                builder.setTitleResource(R.string.delete_audio_tip)
                builder.setPositiveButtonResource(
                    R.string.confirm,
                    PlaylistDialogClickListener(controller, 0)
                )
                builder.setNegativeButtonResource(R.string.cancel, DialogClickListener(task!!, 2))
                // Cancelling by back press or outside touch is handled apart from the two buttons,
                // by a listener given the same task.
                builder.setOnCancelListener(DownloadCancelListener(task))
                    .show()
            }
            else -> {
                val permissionRequestCallback = PlaylistDownloadAction(controller)
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_AUDIO, and older versions ask
                // for WRITE_EXTERNAL_STORAGE.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_AUDIO
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
                PermissionDialogUtils.requestPermissionWithDialog(
                    permission,
                    permissionRequestCallback
                )
            }
        }
    }
}
