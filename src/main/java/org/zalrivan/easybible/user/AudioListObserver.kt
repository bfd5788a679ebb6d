/*
 * Turns the observed track list into the mixed header-and-track rows of the download manager
 * adapter, then picks which LoadingLayout child to show. Rows are built front-first, so with 2
 * finished tracks and 1 in progress the result is [paused header (1), in-progress copy,
 * downloading header (2), finished 1, finished 2].
 */
package org.zalrivan.easybible.user

import android.os.Parcel
import androidx.lifecycle.Observer
import app.audio.AudioTrack
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.view.LoadingLayout

class AudioListObserver(private val fragment: AudioDownloadManagerFragment) :
    Observer<Any?> {

    override fun onChanged(t: Any?) {
        // The unchecked cast expects the observed value to be a List of AudioTrack, and any other
        // value throws ClassCastException.
        val playlist = (t as List<AudioTrack>)
        val downloadedTracks = ArrayList<Any>()
        playlist.forEach { track ->
            if (track.downloadStatus == 3) {
                downloadedTracks.add(track)
            }
        }
        val downloadedSize = downloadedTracks.size
        if (downloadedSize > 0) {
            downloadedTracks.add(0, "${fragment.downloadingLabel} ($downloadedSize)")
        }
        val downloadingAudios = arrayListOf<AudioTrack>()
        AudioDownloadManager.downloadingAudios.forEach {
            // Copy each track through a parcel so the adapter gets its own instance
            val parcel = Parcel.obtain()
            it.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val copy = AudioTrack.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            downloadingAudios.add(copy)
        }
        val pausedSize = downloadingAudios.size
        if (pausedSize > 0) {
            downloadedTracks.add(0, "${fragment.pausedLabel} ($pausedSize)")
            // These rows go in right after the header just placed at index 0, so this section sits
            // ahead of the finished one.
            downloadedTracks.addAll(1, downloadingAudios)
        }
        with(fragment.adapter) {
            items = downloadedTracks
            notifyDataSetChanged()
        }
        if (downloadedTracks.isNotEmpty()) {
            fragment.findCachedView<LoadingLayout>(R.id.loading_layout)
                .showExtraChildren()
        } else {
            fragment.findCachedView<LoadingLayout>(R.id.loading_layout)
                .showContentChild()
        }
    }
}
