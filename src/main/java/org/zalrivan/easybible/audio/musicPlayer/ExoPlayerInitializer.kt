/*
 * Calling this object as a function builds a new SimpleExoPlayer on the app context on every call.
 * Its audio is tagged as media playback of music, and the false argument stops the player from
 * requesting or reacting to audio focus by itself.
 */
package org.zalrivan.easybible.audio.musicPlayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import org.zalrivan.easybible.app.App

/**
 * Builds the player of MusicPlayerEngine on first use: speech and music content, with focus
 * handled by AudioAndFocusManager rather than by the player.
 */
object ExoPlayerInitializer : () -> SimpleExoPlayer {
    override fun invoke(): SimpleExoPlayer {
        val player = SimpleExoPlayer.Builder(App.getContext()).build()
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build(),
            false
        )
        return player
    }
}
