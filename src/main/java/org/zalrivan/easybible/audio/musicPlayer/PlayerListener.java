package org.zalrivan.easybible.audio.musicPlayer;

/**
 * Callbacks for playback state; onPlayingChanged carries the new playing flag.
 */
public interface PlayerListener {
    void onPlayingChanged(boolean isPlaying);

    void onStop();

    void onPause();
}
