/*
 * Opens a screen for the current audio on click. In local playlist mode it opens the downloads
 * manager. Otherwise it opens the audio detail page for the current track's id.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity
import org.zalrivan.easybible.user.DownloadManagerActivity

class OpenAudioDetailListener(
    private val context: Context,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val isDownloaded = MusicPlayerController.getPlaylist().localMode
        if (isDownloaded) {
            // Go to downloads page.
            ActivityUtils.startActivity(DownloadManagerActivity::class.java)
        } else {
            // -1 is passed when there is no current track or it has no id, and the id is narrowed
            // to Int.
            val result = MusicPlayerController.getCurrentTrack()?.id?.toInt() ?: -1
            AudioDetailActivity.start(
                context,
                result,
                1,
                0
            )
        }
    }
}
