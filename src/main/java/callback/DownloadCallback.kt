package callback

import download.DownloadTask

/** Told of the progress of a download task: bytes so far of the total, done, or failed. */
interface DownloadCallback {
    fun onDownloadProgress(task: DownloadTask, downloaded: Int, total: Int)

    fun onDownloadComplete(task: DownloadTask)

    fun onDownloadError(task: DownloadTask)
}
