/*
 * A facade with no state of its own: every property and method forwards straight to
 * MusicPlayerController. Writing binder, currentIndex or lastTrack here therefore changes what
 * every other user of the controller sees. Nothing is cached, so each read reflects the controller
 * at that moment.
 */
package org.zalrivan.easybible.audio.musicPlayer

import app.audio.AudioTrack
import app.audio.Playlist

/**
 * The player as the download manager screen uses it: the state of the one player service, read and
 * set through MusicPlayerController, so both always agree.
 */
object PlayManager {
    var binder: MusicPlayerService.MusicBinder?
        get() = MusicPlayerController.binder
        set(value) {
            MusicPlayerController.binder = value
        }

    /** Position (ms) of the last local track when playback moved to a remote list; -1 for none. */
    var currentIndex: Int
        get() = MusicPlayerController.currentIndex
        set(value) {
            MusicPlayerController.currentIndex = value
        }

    /** The first track of the last local list, kept when playback moved to a remote list. */
    var lastTrack: AudioTrack?
        get() = MusicPlayerController.lastTrack
        set(value) {
            MusicPlayerController.lastTrack = value
        }

    fun getPlaylist(): Playlist = MusicPlayerController.getPlaylist()

    fun getCurrentTrack(): AudioTrack? = MusicPlayerController.getCurrentTrack()

    fun getDuration(): Int = MusicPlayerController.getDuration()

    fun getPosition(): Int = MusicPlayerController.getPosition()

    fun isPlaying(): Boolean = MusicPlayerController.isPlaying()

    fun isPrepared(): Boolean = MusicPlayerController.isPrepared()

    fun seekTo(position: Int) = MusicPlayerController.seekTo(position)

    /**
     * This replaces the controller's playlist for the whole app, not only for the download manager
     * screen.
     */
    fun setPlaylist(playlist: Playlist) = MusicPlayerController.setPlaylist(playlist)
}
