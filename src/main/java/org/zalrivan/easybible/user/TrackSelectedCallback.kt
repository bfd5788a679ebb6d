/*
 * Shows the player bar for a chosen track with its title and formatted duration, makes it the only
 * track of the fragment's play state and hands that state to PlayManager.
 */
package org.zalrivan.easybible.user

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.AudioTrack as Track
import extensions.formatDuration
import extensions.show
import extensions.singleton
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.PlayManager

class TrackSelectedCallback(
    private val fragment: AudioDownloadManagerFragment
) : ((Track) -> Unit) {
    override fun invoke(it: Track) {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_player).show()
        fragment.requireView().findViewById<TextView>(R.id.tv_player_title).text = it.title
        fragment.requireView().findViewById<TextView>(R.id.tv_player_time_end).text =
            formatDuration(it.duration)
        fragment.playState.tracks = singleton(it)
        PlayManager.setPlaylist(fragment.playState)
        // Every row is notified with a payload, so onBindViewHolder refreshes only each row's play
        // state, after the new playlist has been set.
        fragment.adapter.notifyItemRangeChanged(
            0, fragment.adapter
                .itemCount, "changePlayStatus"
        )
    }
}
