package org.zalrivan.easybible.audio.musicPlayer

internal class ApplyVolumeTask(
    private val service: MusicPlayerService,
    private val volumeState: MusicPlayerService.ServiceHandler
) : Runnable {
    override fun run() {
        val player = service.player
        // The volume is applied from the captured state when the task runs, not when it is posted.
        player.exoPlayer?.volume = volumeState.volume
    }
}
