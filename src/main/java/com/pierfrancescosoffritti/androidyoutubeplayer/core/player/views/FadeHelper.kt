/*
 * Fades fadeView out four seconds after playback starts, or after a tap during playback, and
 * restores full opacity on pause, on end, on a tap while stopped, or when autoFade is turned off.
 * Every path shares one Handler and one hideAction, and each schedule removes the pending hide
 * first, so at most one hide is queued. playing records the last PLAYING, PAUSED or ENDED state
 * and decides whether a tap restarts the timer. The player listener, the click listener and the
 * detach listener are all registered during construction.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.os.Handler
import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

internal class FadeHelper(val fadeView: View, view: YouTubePlayerView) : AbstractYouTubePlayerListener() {

    /**
     * autoFade is checked again when the delayed action runs, not only when it was posted.
     */
    private val hideAction = Runnable {
        if (autoFade) {
            fadeView.animate().alpha(0f)
        }
    }
    private var playing = false
    /**
     * Handler() binds to the looper of the thread that builds this object, so construction must
     * happen on a thread with a looper, normally the main thread.
     */
    private val handler = Handler()

    init {
        // call hide icons each time if autoFade is enabled and player state is PLAYING
        view.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                when (state) {
                    PlayerConstants.PlayerState.PLAYING -> {
                        if (autoFade) {
                            handler.removeCallbacks(hideAction)
                            // Removing before posting restarts the four-second timer instead of
                            // queuing a second hide.
                            handler.postDelayed(hideAction, 4000L)
                        }
                        // playing is updated even with autoFade off, so a later toggle or tap sees
                        // the real state.
                        playing = true
                    }
                    PlayerConstants.PlayerState.PAUSED, PlayerConstants.PlayerState.ENDED -> {
                        if (autoFade) {
                            fadeView.animate().alpha(1f)
                            handler.removeCallbacks(hideAction)
                        }
                        playing = false
                    }
                    else -> {
                    }
                }
            }
        })

        // base on player state
        view.setOnClickListener {
            // While playing, a tap shows the view and restarts the timer; otherwise it shows the
            // view with no pending hide.
            if (playing) {
                if (autoFade) {
                    fadeView.animate().alpha(1f)
                    handler.removeCallbacks(hideAction)
                    handler.postDelayed(hideAction, 4000L)
                }
            } else {
                if (autoFade) {
                    fadeView.animate().alpha(1f)
                    handler.removeCallbacks(hideAction)
                }
            }
        }

        // clear callbacks on detach
        fadeView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Detaching cancels a pending hide but leaves the current alpha unchanged.
                handler.removeCallbacks(hideAction)
            }
        })
    }

    /**
     * The initializer sets the backing field without running the setter, so construction schedules
     * nothing. Any later assignment of true schedules a hide four seconds later, even when nothing
     * is playing.
     */
    var autoFade: Boolean = true
        set(value) {
            field = value
            if (autoFade) {
                handler.removeCallbacks(hideAction)
                handler.postDelayed(hideAction, 4000L)
            } else {
                fadeView.animate().alpha(1f)
                handler.removeCallbacks(hideAction)
            }
        }
}
