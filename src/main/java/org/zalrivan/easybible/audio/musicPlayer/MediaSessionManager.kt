/*
 * Owns one MediaSessionCompat for MusicPlayerService. Transport callbacks are posted to the given
 * handler and replayed as the same cmd_service intents the service handles from other sources; a
 * seek goes straight to seekTo2 instead. The constructor sets the flags, the callback and the
 * active state, so the session is live as soon as the object exists. The owner must call
 * updatePlaybackState whenever playback changes, because nothing here watches the player.
 */
package org.zalrivan.easybible.audio.musicPlayer

import android.content.Intent
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * The media session of the player: lock screen, headset and Bluetooth controls are turned into the
 * service's commands, and the playback state is published.
 */
class MediaSessionManager(
    private val service: MusicPlayerService,
    val binder: MusicPlayerService.MusicBinder,
    private val handler: Handler
) {
    val mediaSession: MediaSessionCompat = MediaSessionCompat(service, "MusicPlayerService")

    init {
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = command("play")
            override fun onPause() = command("pause")
            override fun onSkipToNext() = command("next")
            override fun onSkipToPrevious() = command("previous")
            override fun onStop() = command("stop")
            override fun onSeekTo(pos: Long) {
                handler.post { service.seekTo2(pos) }
            }
        })
        mediaSession.isActive = true
    }

    /**
     * The intent is built here and passed straight to handleCommand, so no startService call is
     * made. Posting runs the command on the handler's thread.
     */
    private fun command(name: String) {
        handler.post { service.handleCommand(Intent("cmd_service").putExtra("name", name)) }
    }

    /** Publishes playing or paused with the current position. */
    fun updatePlaybackState() {
        val state = if (service.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        // Any failure while reading the player's position publishes 0 rather than skipping the
        // update.
        val position = try {
            service.player.exoPlayer.currentPosition
        } catch (e: Exception) {
            0L
        }
        // The action set is fixed, so controllers always offer play, pause, skip and seek whatever
        // is loaded. Speed 1.0 lets them advance the shown position from the time of this update.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
                )
                .setState(state, position, 1.0f)
                .build()
        )
    }
}
