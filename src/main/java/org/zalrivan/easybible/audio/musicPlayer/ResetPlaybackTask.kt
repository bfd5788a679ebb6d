package org.zalrivan.easybible.audio.musicPlayer

internal class ResetPlaybackTask(
    private val service: MusicPlayerService,
    private val serviceForPosition: MusicPlayerService
) : Runnable {
    override fun run() {
        // The position is reset and the state broadcast before the player is paused;
        // release(false) only frees the wifi lock and keeps the player.
        serviceForPosition.seekTo2(0L)
        service.broadcastState("org.zalrivan.easybible.playStateChanged")
        val player = service.player
        player.exoPlayer.playWhenReady = false
        player.release(false)
    }

}
