/*
 * Carries one status update for MusicPlayerService, chosen by kind; kind 1 copies the player's
 * isPlaying into the service and broadcasts the play state change.
 */
package tasks

import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService

/**
 * Runs on the main thread for the player service. Kind 1: the player became ready again (after a
 * seek or a pause), so the playing flag is refreshed and the play state is broadcast.
 */
class StatusRunnable(private val service: MusicPlayerService, private val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing.
        when (kind) {
            1 -> {
                service.isPlaying = service.player.isPlaying()
                service.broadcastState("org.zalrivan.easybible.playStateChanged")
            }
        }
    }
}
