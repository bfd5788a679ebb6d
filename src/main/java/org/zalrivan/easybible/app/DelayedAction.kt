/*
 * Runnable whose target is cast according to type. Type 0 moves a SplashActivity on to the main
 * screen; any other value makes a FloatMusicPlayer show the playing or paused state that
 * MusicPlayerController reports when the runnable runs.
 */
package org.zalrivan.easybible.app

import android.view.KeyEvent
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.view.FloatMusicPlayer

class DelayedAction(private val target: KeyEvent.Callback, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as SplashActivity).enterMainScreen()
            else -> {
                val floatPlayer = target as FloatMusicPlayer
                if (MusicPlayerController.isPlaying()) {
                    floatPlayer.showPlayingState()
                } else {
                    floatPlayer.showPausedState()
                }
            }
        }


    }
}
