/*
 * Handles seek bar drags for a MusicMediaController. During a drag it sets touching and the large
 * thumb. On release it restores both and, if the shared playlist has not completed and the
 * controller's current track matches the player's first track, it seeks and schedules a progress
 * refresh.
 */
package org.zalrivan.easybible.view

import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController

internal class PlayerSeekBarListener(val player: MusicMediaController) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        player.touching = true
        player.findViewById<AppCompatSeekBar>(R.id.sb_player_progress)
            .thumb = player.thumbTouchDrawable
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        player.touching = false
        player.findViewById<AppCompatSeekBar>(R.id.sb_player_progress).thumb = player.thumbDrawable
        // Nothing is done once the shared playlist has completed.
        if (MusicPlayerController.getPlaylist().completed != true) {
            // Guards the tracks[0] read below against a null or empty list.
            if (player.playlist.tracks.isNullOrEmpty()) {
                return
            }
            // only seek when the controller's track is the one being played
            val id = player.playlist.tracks[0].id
            val remoteId = MusicPlayerController.getCurrentTrack()?.id
            if (id != remoteId) {
                return
            }
            if (!MusicPlayerController.isPrepared()) {
                // seekTo is called only while the controller is not prepared; it passes the
                // progress times 1000, e.g. 42 gives 42000.
                MusicPlayerController.seekTo(seekBar.progress * 1000)
            }
            if (!MusicPlayerController.isPlaying()) {
                seekBar.postDelayed(player.updateProgress, 10)
            }
        }
    }
}
