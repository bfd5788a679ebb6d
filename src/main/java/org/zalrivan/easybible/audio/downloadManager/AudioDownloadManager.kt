/*
 * A process-wide singleton that keeps three in-memory views of audio downloads: tasks by track id,
 * the unfinished tracks, and every track seen. downloadMusicSync inserts a row and then calls
 * startDownload, which creates a resumable task with the shared listener, registers it, updates
 * the row and starts it. The shared listener matches each callback to its track by downloadId,
 * updates the row and the lists, and passes the event to every AudioObserver's listener. Observers
 * drop themselves when their owner is destroyed. The maps and lists are not synchronized, so every
 * call and callback that touches them has to run on one thread.
 */
package org.zalrivan.easybible.audio.downloadManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.SharedSQLiteStatement

import app.analytics.ToastHelper
import app.audio.AudioTrack
import app.dao.DownloadAudioDao

import com.blankj.utilcode.util.NetworkUtils

import download.DownloadTask
import download.DownloadTaskListener
import download.DownloadTaskManager

import listener.DownloadListener

import java.io.File

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.storage.DownloadDb

/**
 * Downloads of audio posts (table dm_audio of Font.db), the twin of FontDownloadManager.
 * downloadStatus of a track: 1 downloading, 2 failed, 3 downloaded.
 */
object AudioDownloadManager {
    /**
     * Keyed by track id; an entry means a task was created for that track and is not yet completed
     * or removed.
     */
    @JvmField
    val tasks = LinkedHashMap<String, DownloadTask>()

    /** Tracks whose download is running, paused or failed. */
    @JvmField
    val downloadingAudios = ArrayList<AudioTrack>()

    /** Every track downloaded or downloading since the app started, removed ones excepted. */
    @JvmField
    val downloads = ArrayList<AudioTrack>()

    /** Maps each observer to its owner so that the owner's observers go together. */
    @JvmField
    val observers = LinkedHashMap<AudioObserver, LifecycleOwner>()

    /**
     * Fetched once, when the object is first used. The cast throws ClassCastException if userDao
     * returns any other type.
     */
    @JvmField
    val audioDao: DownloadAudioDao = DownloadDb.getInstance(App.instance).userDao() as DownloadAudioDao

    /** The unfinished downloads, restored from the database at start. */
    val downloadTracks: ArrayList<AudioTrack>
        get() = downloadingAudios

    /**
     * The same list as downloadTracks, not a copy, so adding or removing through either changes
     * downloadingAudios itself.
     */
    val trackList: ArrayList<AudioTrack>
        get() = downloadingAudios

    /**
     * Returns the live map, so a caller that changes it changes which tasks startDownload and
     * removeTrack find.
     */
    fun getTasks(): LinkedHashMap<String, DownloadTask> = tasks

    /**
     * Null when no task exists for the track's id, which is also the case after the download
     * completes or the track is removed.
     */
    fun getDownloadTask(track: AudioTrack): DownloadTask? = tasks[track.id]

    /**
     * Each call adds a new observer, even for a listener that was already added, so that listener
     * then receives every event once per registration.
     */
    fun addDownloadListener(owner: LifecycleOwner, listener: DownloadListener?) {
        val observer = AudioObserver(listener)
        owner.lifecycle.addObserver(observer)
        observers[observer] = owner
    }

    /**
     * Stores the track as downloading and starts its download. Returns false only when there is no
     * network.
     */
    fun downloadMusicSync(track: AudioTrack): Boolean {
        // Checked before the database is touched, so without network no row is written and the
        // toast tells the user why.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastById(R.string.tip_network_error)
            return false
        }
        track.downloadStatus = 1
        // The current time in milliseconds is set before the insert so the stored row carries it.
        track.downloadDate = System.currentTimeMillis()
        // The row is inserted in a transaction first, and startDownload then writes the task id
        // for the same track through markDownloaded.
        audioDao.database.runInTransaction { audioDao.insertAdapter.insert(track) }
        // startDownload checks the network again, so the result can still be false if the
        // connection drops between the two checks.
        return startDownload(track)
    }

    /**
     * Starts the download of a stored track, or restarts its stopped or failed task. Returns false
     * only when there is no network.
     */
    fun startDownload(track: AudioTrack): Boolean {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastById(R.string.tip_network_error)
            return false
        }
        // A track without an id cannot key the tasks map, so this returns false without a toast.
        val id = track.id ?: return false
        val task = tasks[id]
        if (task != null) {
            // Only a stopped or failed task is restarted; a running one goes on.
            if (task.status() == -1 || task.status() == -2) {
                // The save path is passed to the manager again before the restart, so the
                // restarted task writes to the track's current savePath.
                DownloadTaskManager.getInstance().setSavePath(task.id, track.savePath)
                task.stop()
                // completed and error find tracks by downloadId, so it must take the id that start
                // returns on every restart.
                track.downloadId = task.start()
                track.downloadStatus = 1
                addDownloading(track)
                // markDownloaded gets the track id, the task id and the time, the same arguments
                // as for a new task below.
                audioDao.markDownloaded(id, task.id, System.currentTimeMillis())
            }
            // A task that is still running counts as success and is left alone.
            return true
        }
        // The parent folders of savePath are made first. parentFile is null for a bare file name,
        // and then no folder is made.
        File(track.savePath).parentFile?.mkdirs()
        val request = DownloadTaskManager.getInstance().create(track.url)
        request.setSavePath(track.savePath)
        // Every task is resumable, runs five threads and shares the one listener object, which is
        // why callbacks look up their track by downloadId.
        request.resumable = true
        request.refreshTime = 100
        request.listener = listener
        request.threadCount = 5
        // Registered before start so that callbacks fired from start find the track.
        tasks[id] = request
        // A new task uses the request's id, while a restart above uses the value returned by
        // start.
        track.downloadId = request.id
        track.downloadStatus = 1
        addDownloading(track)
        audioDao.markDownloaded(id, request.id, System.currentTimeMillis())
        request.start()
        return true
    }

    private fun addDownloading(track: AudioTrack) {
        // Matched by id, not by object, so a track reloaded from the database updates the entry
        // already listed instead of being added twice. For example, a second AudioTrack with id
        // "7" copies its status and downloadId onto the one already listed.
        val known = downloadingAudios.firstOrNull { it.id == track.id }
        if (known != null) {
            known.downloadStatus = track.downloadStatus
            known.downloadId = track.downloadId
        } else {
            downloadingAudios.add(track)
        }
        // downloads also keeps one entry per id, and an entry already there is not updated.
        if (downloads.none { it.id == track.id }) downloads.add(track)
    }

    /** Stops the download of the track, deletes its row and its file. */
    fun removeTrack(track: AudioTrack) {
        // Taking the task out of tasks first means a later startDownload for the same track
        // creates a fresh task.
        val task = tasks.remove(track.id)
        if (task != null) {
            task.stop()
            // Iterates over a copy of the keys, because an observer whose owner is destroyed
            // during a callback removes itself from observers.
            observers.keys.toList().forEach { it.listener?.onCancel(task) }
        }
        // The row is deleted even when no task existed, as for a download that has already
        // finished.
        audioDao.delete(track)
        downloadingAudios.removeAll { it.id == track.id }
        downloads.removeAll { it.id == track.id }
        val file = File(track.savePath)
        // The file at savePath, finished or partly written, is deleted only if it exists.
        if (file.exists()) file.delete()
    }

    /** The player plays the track from the network again: its download is removed. */
    fun playSingleAudio(track: AudioTrack) {
        removeTrack(track)
    }

    /** Called when the main screen goes: running downloads pause and every listener is dropped. */
    fun clear() {
        // Tasks are paused but kept in tasks and downloadingAudios, so their entries are still
        // there for the next screen.
        tasks.values.forEach { it.pause() }
        // Each observer is taken off its owner's lifecycle before the map is emptied, so no later
        // ON_DESTROY reaches any of them.
        observers.forEach { (observer, owner) -> owner.lifecycle.removeObserver(observer) }
        observers.clear()
    }

    /**
     * Runs a shared statement in its own transaction: acquire it, bind it through the lambda,
     * execute it, mark the transaction successful, then end the transaction and release the
     * statement in finally, so the statement goes back even when executeUpdateDelete throws.
     * assertNotSuspendingTransaction makes Room fail at once if this is called inside a suspending
     * transaction.
     */
    private fun runStatement(statement: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit) {
        audioDao.database.assertNotSuspendingTransaction()
        val stmt = statement.acquire()
        bind(stmt)
        audioDao.database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            audioDao.database.setTransactionSuccessful()
        } finally {
            audioDao.database.endTransaction()
            statement.release(stmt)
        }
    }

    /**
     * Clears its listener and unregisters itself when the owner is destroyed, so no callbacks
     * reach a destroyed screen.
     */
    class AudioObserver(var listener: DownloadListener?) : LifecycleObserver {
        /**
         * listener is nulled before the observer leaves the map, so an event already being
         * delivered through a copied key list reaches nothing.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            listener = null
            observers.remove(this)
        }
    }

    /** Shared by every audio task; callbacks fan out to the registered listeners. */
    @JvmField
    val listener: DownloadTaskListener = object : DownloadTaskListener() {
        // warn, started and pending do nothing, so observers hear only about progress, completion
        // and errors.
        override fun warn() {
        }

        override fun started() {
        }

        override fun pending() {
        }

        override fun progress(task: DownloadTask, percent: Int, speed: Int) {
            // Passed as a current value of percent out of a total of 100, so at 42% a listener
            // sees 42 of 100; speed is not passed on.
            observers.keys.toList().forEach { it.listener?.onProgress(task, 100, percent) }
        }

        override fun completed(task: DownloadTask) {
            // The callback has only the task, so the track is found in downloadingAudios by
            // downloadId, and the iterator lets the matched track be removed during the loop.
            val iterator = downloadingAudios.iterator()
            while (iterator.hasNext()) {
                val track = iterator.next()
                if (track.downloadId == task.id) {
                    // The track leaves tasks and downloadingAudios but stays in downloads, with
                    // status 3 and downloadId -1, so no later callback matches it.
                    tasks.remove(track.id)
                    track.downloadStatus = 3
                    track.downloadDate = System.currentTimeMillis()
                    track.downloadId = -1
                    // Binds the completion time at index 1 and the track id at index 2.
                    runStatement(audioDao.markCancelledStatement) {
                        it.bindLong(1, track.downloadDate)
                        it.bindString(2, track.id)
                    }
                    iterator.remove()
                    break
                }
            }
            // Observers hear of the completion even when no track matched, and they first get 100
            // of 100 so a progress bar ends full.
            observers.keys.toList().forEach {
                it.listener?.onProgress(task, 100, 100)
                it.listener?.onCompleted(task)
            }
        }

        override fun error(task: DownloadTask, e: Throwable) {
            // The exception's toString holds its class name and message, which is why the check
            // below matches by text.
            val msg = e.toString()
            // Without network the task is paused, not failed: it goes on when the network is back.
            if ((msg.contains("UnknownHostException") || msg.contains("ConnectException")
                        || (msg.contains("SSLException") && msg.contains("Connection timed out")))
                && !NetworkUtils.isConnected()
            ) {
                // The track keeps status 1 and nothing is written to the database, so it still
                // counts as downloading.
                task.stop()
                task.pause()
                return
            }
            // Only the first track with this downloadId is marked failed with status 2 and has its
            // row updated. It stays in downloadingAudios and tasks, which lets startDownload
            // restart it later.
            for (track in downloadingAudios) {
                if (track.downloadId == task.id) {
                    track.downloadStatus = 2
                    runStatement(audioDao.markFailedStatement) { it.bindString(1, track.id) }
                    break
                }
            }
            // Each listener gets onCancel and then onError for every failure.
            observers.keys.toList().forEach {
                it.listener?.onCancel(task)
                it.listener?.onError(task)
            }
        }
    }
}
