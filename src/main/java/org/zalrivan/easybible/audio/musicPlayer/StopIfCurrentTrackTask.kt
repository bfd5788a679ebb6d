package org.zalrivan.easybible.audio.musicPlayer

class StopIfCurrentTrackTask(private val trackId: String, private val service: MusicPlayerService) : Runnable {
    override fun run() {
        val currentTrack = service.currentSong
        // Skipping is done only if the same track is still current, so a retry that was queued
        // earlier does not skip a track the user chose since.
        if (trackId == currentTrack?.id) {
            service.playNext(true)
        }
    }

}
