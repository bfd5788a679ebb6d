/*
 * One Runnable class whose kind picks both the target type and the work; kind 3 posts itself again
 * each second, so it keeps running while playback goes on.
 */
package app.ask

import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.analytics.DateFormatUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.audio.musicPlayer.PlayManager
import org.zalrivan.easybible.easyread.detail.BaseDetailActivity
import org.zalrivan.easybible.user.AudioDownloadManagerFragment
import org.zalrivan.easybible.view.FloatMusicPlayer

/**
 * Deferred work of several owners; kind tells what target is:
 * 0 an AskUserDao (drops the users left without collected questions),
 * 1 a BaseDetailActivity (redraws the recommended list after a layout change),
 * 3 an AudioDownloadManagerFragment (moves the player bar on every second while playing),
 * 4 a FloatMusicPlayer (shows the player's playing or paused state).
 */
class ProgressUpdateRunnable @JvmOverloads constructor(private val target: Any, private val kind: Int = 1) : Runnable {
    /**
     * Kind 2 and any unknown value take the else branch, so the target must then be a
     * FloatMusicPlayer.
     */
    override fun run() {
        when (kind) {
            0 -> (target as AskUserDao).deleteEmptyUsers()
            1 -> (target as BaseDetailActivity).rvRecommend.adapter?.notifyDataSetChanged()
            3 -> (target as AudioDownloadManagerFragment).run {
                // Once the seek bar is gone, the loop ends without posting itself again.
                val seekBar = findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar? ?: return
                // While the user drags the bar, its position is left alone.
                if (!isSeeking) {
                    // The position is in ms, e.g. 65400 ms becomes 65 s, shown as "01:05".
                    val seconds = PlayManager.getPosition() / 1000
                    seekBar.progress = seconds
                    (findCachedViewById(R.id.tv_player_time_now) as TextView).text = DateFormatUtils.formatDuration(seconds)
                }
                if (PlayManager.isPlaying()) {
                    // Posting again only while playing ends the loop on pause; this runnable does
                    // not restart itself.
                    seekBar.postDelayed(this@ProgressUpdateRunnable, 1000)
                }
            }
            else -> (target as FloatMusicPlayer).run {
                if (MusicPlayerController.isPlaying()) {
                    showPlayingState()
                } else {
                    showPausedState()
                }
            }
        }
    }
}
