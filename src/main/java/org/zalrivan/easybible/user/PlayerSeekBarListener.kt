/*
 * Swaps the progress bar's thumb drawable and sets a fragment flag while the user drags it, and on
 * release may push the chosen position to MusicPlayerController. The release path acts only when
 * the player's playlist and the fragment's playState both have tracks, the player is in local
 * mode, and the first shown track is the current track.
 */
package org.zalrivan.easybible.user

import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController

class PlayerSeekBarListener(private val fragment: AudioDownloadManagerFragment) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        with(fragment.findCachedView<AppCompatSeekBar>(R.id.sb_player_progress)) {
            thumb = fragment.progressDrawable
        }
        // isLayoutReady is true only between touch start and touch stop.
        fragment.isLayoutReady = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        with(fragment.findCachedView<AppCompatSeekBar>(R.id.sb_player_progress)) {
            thumb = fragment.thumbDrawable
        }
        fragment.isLayoutReady = false
        if (MusicPlayerController.getPlaylist().tracks != null) {
            val p = fragment.playState
            if (p.tracks != null) {
                // Only seek when the shown playlist is the one currently playing locally
                if (MusicPlayerController.getPlaylist().localMode && p.tracks!![0].id == MusicPlayerController.getCurrentTrack()?.id) {
                    if (!MusicPlayerController.isPrepared()) {
                        // Progress is multiplied by 1000 before seeking, so a bar value of 75 is
                        // passed as 75000.
                        MusicPlayerController.seekTo(fragment.findCachedView<AppCompatSeekBar>(R.id.sb_player_progress).progress * 1000)
                    }
                    if (!MusicPlayerController.isPlaying()) {
                        fragment.findCachedView<AppCompatSeekBar>(R.id.sb_player_progress)
                            .postDelayed(fragment.updateProgress, 10)
                    }
                }
            }
        }
    }
}
