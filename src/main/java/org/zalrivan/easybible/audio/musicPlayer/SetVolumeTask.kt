package org.zalrivan.easybible.audio.musicPlayer

class SetVolumeTask(
    private val service: MusicPlayerService,
    private val volumeState: MusicPlayerService.ServiceHandler
) : Runnable {
    override fun run() {
        val player = service.player
        // Volume is read from the ServiceHandler state that was captured when this task was built.
        player.exoPlayer?.volume = volumeState.volume
    }}
