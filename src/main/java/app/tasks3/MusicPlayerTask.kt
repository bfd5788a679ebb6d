/*
 * A Runnable that by kind either finishes a delayed hide of a loading indicator, resetting its
 * start time to -1, or shows and refreshes a floating music player only while music plays and
 * hides it otherwise.
 */
package app.tasks3

import android.view.View
import app.analytics.ViewUtils
import com.indicators.LoadingIndicatorView
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.view.FloatMusicPlayer

class MusicPlayerTask(val target: LoadingIndicatorView, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target) {
                    mPostedHide = false
                    mStartTime = -1L
                    visibility = View.GONE
                }
            }
            else -> {
                with(target as FloatMusicPlayer) {
                    when {
                        // Visibility is decided again from the player state each time this runs.
                        MusicPlayerController.isPlaying() -> {
                            visibility = View.VISIBLE
                            refresh()
                        }
                        else -> run { ViewUtils.setGone(this, true) }
                    }
                }
            }
        }
    }
}
