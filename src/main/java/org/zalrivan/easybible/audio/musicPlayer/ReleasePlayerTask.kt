package org.zalrivan.easybible.audio.musicPlayer

internal class ReleasePlayerTask(private val service: MusicPlayerService) : Runnable {
    private val force = true
    override fun run() {
        val player = service.player
        // A release is skipped when the engine is not ready, for example after an error has
        // cleared isReady.
        if (player.isReady) {
            player.release(force)
        }
    }
}
