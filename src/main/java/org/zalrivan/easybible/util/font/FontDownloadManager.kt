package org.zalrivan.easybible.util.font

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import app.analytics.ToastHelper

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ActivityUtils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.ask.AskDetailActivity
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.storage.DownloadDb
import org.zalrivan.easybible.user.DownloadManagerActivity

import download.DownloadTask
import download.DownloadTaskListener
import download.DownloadTaskManager

import listener.DownloadListener

object FontDownloadManager {
    @JvmField
    val tasks = LinkedHashMap<Int, DownloadTask>()
    /**
     * Fonts currently in progress; the listener callbacks find an entry here by comparing its
     * downloadId with the task id.
     */
    val downloadingFonts =  ArrayList<Font>()
    /**
     * Maps each observer to its owner so unobserve() can find every observer registered by one
     * owner.
     */
    val observers = LinkedHashMap<FontObserver, LifecycleOwner>()
    val fontDao = DownloadDb.getInstance(App.instance).fontDao()

    val httpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .connectTimeout(15, TimeUnit.SECONDS)
        .build()

    fun observe(owner: LifecycleOwner, listener: DownloadListener?) {
        val observer = FontObserver(listener)
        owner.lifecycle.addObserver(observer)
        observers[observer] = owner
    }

    fun unobserve(owner: LifecycleOwner) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map, and every observer that owner registered is removed.
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val (k, v) = iterator.next()
            if (owner == v) {
                owner.lifecycle.removeObserver(k)
                iterator.remove()
            }
        }
    }

    /**
     * Returns false only when there is no network. For a known task it returns true even if no
     * restart happened.
     */
    fun download(font: Font): Boolean {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastById(R.string.tip_network_error)
            return false
        }

        val task = tasks[font.id]
        if (task != null) {
            // The task is restarted only when its status is -1 or -2; any other status leaves
            // everything unchanged.
            if (task.status() == -1 || task.status() == -2) {
                DownloadTaskManager.getInstance().setSavePath(task.id, font.savePath)
                task.stop()
                // start() returns the new download id, which is copied to the font so later
                // callbacks can match it.
                font.downloadId = task.start()
                font.downloadStatus = 1
                var found = false
                // Every list entry with this font id is updated, not only the first one; the font
                // is added only if no entry matched.
                downloadingFonts.forEach { f ->
                    if (f.id == font.id) {
                        f.downloadStatus = 1
                        f.downloadId = font.downloadId
                        found = true
                    }
                }
                if (!found) {
                    downloadingFonts.add(font)
                }
                fontDao.markDownloading(font.downloadDate, font.id, task.id)
            }
            return true
        } else {
            val request = DownloadTaskManager.getInstance().create(font.downloadLink)
            request.setSavePath(font.savePath)
            request.resumable = true
            request.refreshTime = 100
            request.listener = downloadListener
            // Each new task is resumable, reports progress every 100 with 5 threads, and shares
            // the single downloadListener.
            request.threadCount = 5

            // The task is registered before start() so the completion callback can find the font
            // by downloadId.
            tasks[font.id] = request
            font.downloadId = request.id
            font.downloadStatus = 1
            downloadingFonts.add(font)

            fontDao.markDownloading(System.currentTimeMillis(), font.id, request.id)

            font.copyright

            request.start()
            return true
        }
    }

    /** The main screen is closing: running font downloads are paused and everything is let go. */
    fun clear() {
        // Tasks are paused before the map is cleared, because afterwards there is no reference
        // left to pause them.
        tasks.values.forEach { it.pause() }
        tasks.clear()
        downloadingFonts.clear()
        observers.clear()
    }

    class FontObserver(var listener: DownloadListener?) : LifecycleObserver {
        constructor(): this(null)

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            listener = null
            // An owner that never calls unobserve() is still dropped from the map when it is
            // destroyed.
            observers.remove(this)
        }
    }

    val downloadListener = object : DownloadTaskListener() {
        override fun warn() {
        }

        override fun started() {
        }

        override fun completed(task: DownloadTask) {
            // Observers are notified before the font lookup, so they see the completion even for a
            // task no font matches.
            observers.forEach { it.key.listener?.completed(task) }
            var iterator = downloadingFonts.iterator()
            while (iterator.hasNext()) {
                val font = iterator.next()
                // Only the first matching font is handled because of the break at the end of the
                // branch.
                if (font.downloadId == task.id) {
                    tasks.remove(font.id)
                    fontDao.markCompleted(font.id, System.currentTimeMillis())
                    val copyright = font.copyright
                    if (!copyright.isNullOrEmpty()) {
                        // Fetch the copyright file next to the font
                        GlobalScope.launch {
                            val request: Request = Request.Builder()
                                .url(font.copyrightUrl)
                                .method("GET", null)
                                .build()
                            try {
                                val response = httpClient.newCall(request).execute()
                                if (response.code() == 200) {
                                    val inputStream: InputStream? = response.body()?.byteStream()
                                    inputStream?.let {
                                        val out = FileOutputStream(File(font.saveCopyrightPath))
                                        val bufArr = ByteArray(1024)
                                        // Copies in 1024-byte chunks; for example, a 2500-byte
                                        // body is written as 1024, 1024 and then 452 bytes.
                                        var b = inputStream.read(bufArr)
                                        while (b != -1) {
                                            out.write(bufArr, 0, b)
                                            b = inputStream.read(bufArr)
                                        }
                                        out.flush()
                                        out.close()
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                    iterator.remove()
                    break
                }
            }
        }

        override fun pending() {
        }

        override fun progress(task: DownloadTask, percent: Int, speed: Int) {
            observers.forEach { it.key.listener?.progress(task, percent, speed) }
        }

        override fun error(task: DownloadTask, e: Throwable) {
            val msg = e.toString()
            // Without network the task is paused instead of being reported as failed
            if (
                ((msg.contains("SSLException") && msg.contains("Connection timed out"))
                || msg.contains("UnknownHostException")
                || msg.contains("ConnectException"))
                && !NetworkUtils.isConnected()
            ) {
                task.stop()
                task.pause()
                return
            }

            observers.forEach { it.key.listener?.failed(task) }

            // The toast appears only when one of these four screens is on top.
            if (ActivityUtils.getTopActivity() is ImageEditorActivity
                || ActivityUtils.getTopActivity() is ArticleDetailActivity
                || ActivityUtils.getTopActivity() is AudioDetailActivity
                || ActivityUtils.getTopActivity() is AskDetailActivity
            ) {
                ToastHelper.showToastById(R.string.error_cannot_download_tip)
            }
            var iterator = downloadingFonts.iterator()
            while (iterator.hasNext()) {
                val font = iterator.next()
                if (font.downloadId == task.id) {
                    // On the download manager screen the font stays in the list, marked failed, so
                    // it can still be shown there. Elsewhere the database entry is reset and the
                    // font is dropped from the list.
                    if (ActivityUtils.getTopActivity() is DownloadManagerActivity) {
                        font.downloadStatus = 2
                        fontDao.markFailed(font.id)
                    } else {
                        fontDao.resetDownload(font.id)
                        tasks.remove(font.downloadId)
                        iterator.remove()
                    }
                    break
                }
            }
        }
    }
}
