/*
 * Implementers write only the three onDownload methods; the DownloadListener methods have default
 * bodies that forward to them.
 */
package callback

import download.DownloadTask
import listener.DownloadListener

/**
 * Told of the progress of a download task: bytes so far of the total, done, or failed. As a
 * [DownloadListener] it takes the audio downloads' events, which give the total before the part done.
 */
interface DownloadCallback : DownloadListener {
    fun onDownloadProgress(task: DownloadTask, downloaded: Int, total: Int)

    fun onDownloadComplete(task: DownloadTask)

    fun onDownloadError(task: DownloadTask)

    /**
     * Swaps the argument order: onProgress(task, 1000, 250) becomes onDownloadProgress(task, 250,
     * 1000).
     */
    override fun onProgress(task: DownloadTask, total: Int, soFar: Int) = onDownloadProgress(task, soFar, total)

    override fun onCompleted(task: DownloadTask) = onDownloadComplete(task)

    override fun onError(task: DownloadTask) = onDownloadError(task)
}
