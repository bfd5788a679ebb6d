/*
 * A single Runnable picks one of three jobs by kind and casts `one` to the type that job needs.
 * The jobs are clearing a YouTube seek bar's current-time text, running a DAO's delete statement
 * inside a database transaction, or refreshing a music controller's progress bar and time label. A
 * mismatched kind and target fails at the cast.
 */
package app.player

import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.analytics.DateFormatUtils
import app.ask.MyAskDaoImpl
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.view.MusicMediaController

class PlayerRunnable(val one: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val seek = one as YouTubePlayerSeekBar
                seek.videoCurrentTimeTextView.text = ""
            }
            1 -> {
                val dao = one as MyAskDaoImpl
                val db = dao.database
                // Runs Room's check against a suspending transaction before any statement is
                // acquired.
                db.assertNotSuspendingTransaction()
                val statement = dao.deleteAdapter.acquire()
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    // The transaction ends and the statement goes back to the adapter even when
                    // the delete throws, so the adapter can hand it out again.
                    db.endTransaction()
                    dao.deleteAdapter.release(statement)
                }
            }
            else -> {
                val media = one as MusicMediaController
                val seek = media.findViewById<AppCompatSeekBar>(R.id.sb_player_progress)
                // Progress is drawn only when the controller's first track is the one currently
                // playing and the playlist has not played to its end.
                if (seek != null && MusicPlayerController.getPlaylist().completed != true && !media.playlist.tracks.isNullOrEmpty() && media.playlist.tracks[0].key == MusicPlayerController.getCurrentTrack()?.key) {
                    val position = MusicPlayerController.getPosition()
                    if (!media.touching) {
                        // Skipped while the user is dragging, so the thumb is not pulled away from
                        // them; the bar counts whole seconds, so 65400 ms sets progress 65.
                        seek.progress = position / 1000
                    }
                    if (MusicPlayerController.getDuration() > 0) {
                        media.findViewById<TextView>(R.id.tv_player_time_now)!!.text = DateFormatUtils.formatTime(MusicPlayerController.getPosition() / 1000)
                    }
                    if (MusicPlayerController.isPlaying()) {
                        // The next update is scheduled about half a second past the next whole
                        // second: at 65400 ms the delay is 1500 - 400 = 1100 ms, so it lands near
                        // 66500. Rescheduling stops once playback pauses.
                        seek.postDelayed(media.updateProgress, (1500 - position % 1000).toLong())
                    }
                }
            }
        }
    }
}
