/*
 * Every method has an empty default, so a listener overrides only the events it needs.
 * DownloadTask posts each call to the main looper and limits progress calls to one per
 * refreshTime.
 */
package download

/**
 * What a download reports, on the main thread: queued, started, progress (percent done and speed
 * in bytes per second), completed, paused, cancelled, failed, and a warning when the same file is
 * already being downloaded.
 */
abstract class DownloadTaskListener {
    open fun pending() {}
    open fun started() {}
    open fun progress(task: DownloadTask, percent: Int, speed: Int) {}
    open fun completed(task: DownloadTask) {}
    open fun paused(task: DownloadTask) {}
    open fun cancelled(task: DownloadTask) {}
    open fun error(task: DownloadTask, e: Throwable) {}
    open fun warn() {}
}
