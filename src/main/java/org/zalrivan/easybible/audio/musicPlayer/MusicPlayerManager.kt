/*
 * A static shortcut for Java callers that forwards the playing check to MusicPlayerController.
 */
package org.zalrivan.easybible.audio.musicPlayer

/**
 * Player state for the main screen, read from the one player service through MusicPlayerController.
 */
object MusicPlayerManager {
    @JvmStatic
    fun isPlaying(): Boolean = MusicPlayerController.isPlaying()
}
