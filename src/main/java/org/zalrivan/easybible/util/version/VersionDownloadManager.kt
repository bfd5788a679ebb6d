/*
 * Shares its maps across every call. download rejects duplicates and either queues a version or
 * starts it. start builds the DownloadTask and records it under the version key. The task's
 * listener, on completion or error, clears that key, tells the observers and starts the next
 * queued version. Every observer receives the events of every download, not of one version only.
 */
package org.zalrivan.easybible.util.version

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.analytics.MarkerUtils
import app.analytics.ToastHelper
import com.blankj.utilcode.util.NetworkUtils
import download.DownloadTask
import download.DownloadTaskListener
import listener.DownloadListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb

/**
 * Downloads of Bible versions (.yes files of the presets), one at a time: a version asked for
 * while another downloads waits in pendingVersions. Screens follow the downloads through
 * VersionDownloadObserve, registered in observers for as long as their lifecycle lives.
 */
object VersionDownloadManager {

    /** The running download of each version, by version key. */
    @JvmField
    val activeDownloads = HashMap<String, DownloadTask>()

    /** Versions waiting for the running download to end. */
    @JvmField
    val pendingVersions = ArrayList<MVersionDb>()

    /**
     * Holds the version behind each running task, under the same key as activeDownloads. It is
     * read only by downloadingVersions.
     */
    private val activeVersions = HashMap<String, MVersion>()

    /** Every observer with the lifecycle it belongs to. */
    @JvmField
    val observers = HashMap<VersionDownloadObserve, LifecycleOwner>()

    /** The versions being downloaded or waiting to be. */
    val downloadingVersions: List<MVersion>
        get() = activeVersions.values.toList() + pendingVersions

    /**
     * Starts (or queues) the download of the version; false when nothing was started: no
     * network (told to the user unless auto), or the version is downloading already.
     */
    @JvmStatic
    fun download(version: MVersion, auto: Boolean): Boolean {
        if (!NetworkUtils.isConnected()) {
            if (!auto) {
                ToastHelper.showToastById(R.string.tip_network_error)
            }
            return false
        }
        val key = MarkerUtils.versionKey(version)
        // A version is a duplicate when its key is running or anywhere in the queue, so repeated
        // taps start a single download.
        if (activeDownloads.containsKey(key) || pendingVersions.any { MarkerUtils.versionKey(it) == key }) {
            return false
        }
        version.status = MVersion.V_DOWNLOADING
        // Only an MVersionDb can wait in the queue. Any other version starts at once, even while
        // another download is running.
        if (activeDownloads.isNotEmpty() && version is MVersionDb) {
            pendingVersions.add(version)
        } else {
            start(version, key)
        }
        return true
    }

    private fun start(version: MVersion, key: String) {
        val url = with(MarkerUtils) { version.downloadUrlFor }
        val task = DownloadTask(url)
        task.setSavePath(MarkerUtils.versionFileName(version))
        task.resumable = true
        task.listener = object : DownloadTaskListener() {
            override fun progress(task: DownloadTask, percent: Int, speed: Int) {
                // Each notification loops over a copy of the observer keys, so a callback that
                // removes an observer does not break the loop.
                observers.keys.toList().forEach { it.callback.onProgress(task, task.downloadedBytes(), task.totalBytes()) }
            }

            override fun completed(task: DownloadTask) {
                version.status = MVersion.V_DOWNLOADED
                // finish runs before the observers are told, so downloadingVersions no longer
                // lists this version when they read it. startNext runs last.
                finish(key)
                observers.keys.toList().forEach { it.callback.onCompleted(task) }
                startNext()
            }

            override fun error(task: DownloadTask, e: Throwable) {
                // A failed download returns the version to V_PRESET, and with its key cleared, a
                // later download call can start it again.
                version.status = MVersion.V_PRESET
                finish(key)
                observers.keys.toList().forEach { it.callback.onError(task) }
                startNext()
            }
        }
        version.downloadId = task.id
        activeDownloads[key] = task
        activeVersions[key] = version
        task.start()
    }

    private fun finish(key: String) {
        activeDownloads.remove(key)
        activeVersions.remove(key)
    }

    private fun startNext() {
        // The next version starts only when nothing is running, and queued versions are taken in
        // the order they were added.
        if (activeDownloads.isEmpty() && pendingVersions.isNotEmpty()) {
            val next = pendingVersions.removeAt(0)
            start(next, MarkerUtils.versionKey(next))
        }
    }

    /** Forgets the observers of this screen. */
    @JvmStatic
    fun removeObservers(owner: LifecycleOwner) {
        observers.entries.removeAll { it.value == owner }
    }

    /** Follows the version downloads for a screen, until the screen is destroyed. */
    class VersionDownloadObserve(val callback: DownloadListener) : LifecycleObserver {
        /**
         * Runs on ON_DESTROY of a lifecycle this object observes. It removes itself from that
         * lifecycle and from observers, so no later callback reaches the ended screen.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            observers.remove(this)
        }
    }
}
