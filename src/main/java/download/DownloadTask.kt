/*
 * start checks the status, marks the task pending, registers it with DownloadTaskManager and hands
 * run to a new thread. run sends the request, writes the body, renames the file and sets the final
 * status. pause, stop, reset and cancel act by changing status and cancelling call, and run sees
 * that when its read fails. Listener calls go through post, so they arrive on the main thread in
 * the order they were made.
 */
package download

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * One file download over HTTP into [savePath]. The bytes go to "<savePath>.temp", which is renamed
 * to [savePath] when complete; a resumable download continues from what the temp file holds.
 * The transfer runs on its own thread and reports to [listener] on the main thread, at most every
 * [refreshTime] milliseconds for progress.
 *
 * Status: 0 new, 1 pending, 3 in progress, -3 completed, -2 paused, -1 failed.
 */
class DownloadTask(val url: String) {
    companion object {
        const val STATUS_NEW = 0
        const val STATUS_PENDING = 1
        const val STATUS_PROGRESS = 3
        const val STATUS_COMPLETED = -3
        const val STATUS_PAUSED = -2
        const val STATUS_ERROR = -1

        private val client: OkHttpClient by lazy { OkHttpClient() }
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Until setSavePath runs, the id comes from the url alone; the manager keys a task by the id
     * it has when started.
     */
    var id: Int = DownloadTaskManager.idOf(url, null)
        private set
    var savePath: String? = null
        private set
    var resumable = false
    var refreshTime = 100
    var listener: DownloadTaskListener? = null
    /** Kept for the callers' settings; one connection carries each download. */
    var threadCount = 1

    /**
     * Written by the caller's thread in pause, stop, reset and cancel and by the worker in run;
     * volatile makes each change visible to the other thread.
     */
    @Volatile
    private var status = STATUS_NEW
    @Volatile
    private var soFarBytes = 0L
    /**
     * Stays -1 until a response arrives, and also when the response gives no length.
     */
    @Volatile
    private var totalBytesCount = -1L
    /**
     * The request of the current run, so another thread can cancel it; run clears it at the end
     * unless a newer run has replaced it.
     */
    @Volatile
    private var call: Call? = null
    /** The list row now showing this download, so progress reaches the row on screen. */
    var holder: Any? = null
        private set

    fun setSavePath(path: String) {
        savePath = path
        id = DownloadTaskManager.idOf(url, path)
    }

    fun status(): Int = status

    fun attach(holder: Any?) {
        this.holder = holder
    }

    fun attachHolder(holder: Any?) = attach(holder)

    fun downloaded(): Long = soFarBytes

    fun total(): Long = totalBytesCount

    /** The size of the file, -1 while it is not known. */
    fun contentLength(): Int = totalBytesCount.toInt()

    fun downloadedBytes(): Int = soFarBytes.toInt()

    /**
     * Unlike contentLength, an unknown size reads as 0 here.
     */
    fun totalBytes(): Int = if (totalBytesCount < 0) 0 else totalBytesCount.toInt()

    /** Starts (or restarts) the download and returns its id. */
    fun start(): Int {
        // The path is read once and passed to run, so a later setSavePath does not move a transfer
        // that is already running.
        val path = savePath ?: throw IllegalStateException("no save path for $url")
        // A second start while pending or running only warns and returns the same id; no second
        // thread starts.
        if (status == STATUS_PENDING || status == STATUS_PROGRESS) {
            post { listener?.warn() }
            return id
        }
        status = STATUS_PENDING
        post { listener?.pending() }
        // Registered under the current id, so find with that id returns this task from now on.
        DownloadTaskManager.getInstance().register(this)
        Thread({ run(path) }, "download-$id").start()
        return id
    }

    /** Stops the transfer; the bytes so far stay for a resumable restart. */
    fun pause() {
        if (status == STATUS_PENDING || status == STATUS_PROGRESS) {
            // The status is set before the call is cancelled, so when the cancelled read throws,
            // run sees PAUSED and reports no error.
            status = STATUS_PAUSED
            call?.cancel()
            post { listener?.paused(this) }
        }
    }

    /** Stops the transfer if it runs. */
    fun stop() {
        if (status == STATUS_PENDING || status == STATUS_PROGRESS) {
            // Same as pause, but the listener is not told.
            status = STATUS_PAUSED
            call?.cancel()
        }
    }

    /** Back to new, so that start begins again. */
    fun reset() {
        // NEW also tells run that the end was deliberate; the counters are cleared, and the temp
        // file stays.
        call?.cancel()
        status = STATUS_NEW
        soFarBytes = 0
        totalBytesCount = -1
    }

    /** Stops the transfer; with deleteFiles its files go too. */
    fun cancel(deleteFiles: Boolean) {
        // Checked before the status changes, so only a transfer that was pending or running
        // reports cancelled.
        val wasRunning = status == STATUS_PENDING || status == STATUS_PROGRESS
        call?.cancel()
        status = STATUS_PAUSED
        if (deleteFiles) {
            // Deletes both the finished file and the partial temp file.
            savePath?.let {
                File(it).delete()
                File("$it.temp").delete()
            }
        }
        if (wasRunning) {
            post { listener?.cancelled(this) }
        }
    }

    private fun post(action: () -> Unit) {
        // Queued on the main looper, so listener methods never run on the worker thread.
        mainHandler.post(action)
    }

    private fun run(path: String) {
        val target = File(path)
        val temp = File("$path.temp")
        var ownCall: Call? = null
        try {
            target.parentFile?.mkdirs()
            // Resuming applies only when it is enabled and a temp file exists, e.g. a 1000-byte
            // temp file gives offset 1000 and asks for bytes=1000-.
            var offset = if (resumable && temp.exists()) temp.length() else 0L
            // A run that does not resume starts from an empty temp file.
            if (!resumable) temp.delete()
            val builder = Request.Builder().url(url)
            if (offset > 0) builder.header("Range", "bytes=$offset-")
            val newCall = client.newCall(builder.build())
            ownCall = newCall
            call = newCall
            // A pause, stop or cancel between start and this point has moved the status off
            // PENDING, and the run ends without sending the request.
            if (status != STATUS_PENDING) return
            newCall.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
                val body = response.body() ?: throw IOException("no body for $url")
                // A server that ignores the range sends the whole file again.
                if (response.code() != 206) offset = 0
                val length = body.contentLength()
                // With a range, the body holds only the rest: offset 1000 and a 4000-byte body
                // give a total of 5000.
                totalBytesCount = if (length < 0) -1 else offset + length
                soFarBytes = offset
                status = STATUS_PROGRESS
                post { listener?.started() }
                var lastReport = 0L
                var lastBytes = soFarBytes
                // Appends after the resumed bytes; with offset 0 it truncates the temp file, so a
                // full resend replaces the partial data.
                FileOutputStream(temp, offset > 0).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        // Each read blocks; cancelling the call makes it throw, which leaves the
                        // loop through the catch below.
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        soFarBytes += n
                        val now = System.currentTimeMillis()
                        // Progress is posted at most once every refreshTime milliseconds, e.g.
                        // every 100.
                        if (now - lastReport >= refreshTime) {
                            val total = totalBytesCount
                            // e.g. 512000 of 2048000 bytes gives 25; with no known total it stays
                            // 0.
                            val percent = if (total > 0) (soFarBytes * 100 / total).toInt() else 0
                            // Bytes since the last report divided by the time since it, per
                            // second: 204800 bytes in 200 ms give 1024000. The first report has no
                            // earlier time and gives 0.
                            val speed = if (lastReport == 0L) 0 else ((soFarBytes - lastBytes) * 1000 / (now - lastReport)).toInt()
                            lastReport = now
                            lastBytes = soFarBytes
                            post { listener?.progress(this, percent, speed) }
                        }
                    }
                }
            }
            // The finished file replaces an older file at the same path, and only after the whole
            // body has been read.
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw IOException("cannot move the file to $path")
            // The total becomes the number of bytes actually written, also when the server sent no
            // length.
            totalBytesCount = soFarBytes
            status = STATUS_COMPLETED
            post {
                // A last progress of 100 comes before completed, so a listener that only follows
                // progress still sees the end.
                listener?.progress(this, 100, 0)
                listener?.completed(this)
            }
        } catch (e: Exception) {
            // A pause, cancel or reset ends the call on purpose: no error then, even when a
            // restart has already set the status to pending again.
            if (status == STATUS_PAUSED || status == STATUS_NEW || ownCall?.isCanceled == true) return
            status = STATUS_ERROR
            post { listener?.error(this, e) }
        } finally {
            // Cleared only while it is still this run's call, so a restart that has set a new call
            // keeps it.
            if (call === ownCall) call = null
        }
    }
}
