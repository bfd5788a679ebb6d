/*
 * With a null task, cancelling the dialog does nothing. With a task, reset always runs before
 * start.
 */
package org.zalrivan.easybible.view

import android.content.DialogInterface
import download.DownloadTask

/**
 * The "delete this download?" dialog left with back: as with its cancel button, the track's
 * download task (if any) is reset and started again.
 */
class DownloadCancelListener(private val task: DownloadTask?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        task?.reset()
        task?.start()
    }
}
