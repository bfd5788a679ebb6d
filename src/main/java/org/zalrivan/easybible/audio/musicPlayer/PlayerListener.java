package org.zalrivan.easybible.audio.musicPlayer;

/**
 * Callbacks for playback state; onPlayingChanged carries the new playing flag, onPlayStateChanged
 * follows the playStateChanged broadcast and onPlayerLoadSuccess the playerLoadSuccess one.
 */
public interface PlayerListener {
    void onPlayingChanged(boolean isPlaying);

    void onPlayStateChanged();

    void onPlayerLoadSuccess();
}
