/*
 * Wraps the system AudioManager for MusicPlayerService. requestFocus and abandonFocus use one
 * focusChangeListener, which only forwards each change to the service handler, so focus changes
 * are handled on the handler's thread, in order with the service's other messages. The media
 * button component names MediaButtonIntentReceiver in the service's own package.
 */
package org.zalrivan.easybible.audio.musicPlayer

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.os.Handler

/**
 * Audio focus of the player: focus changes go to the service handler as message 12 with the
 * change in arg1 (1 gain, -1 loss, -2 transient loss, -3 duck).
 */
class AudioAndFocusManager(service: MusicPlayerService, private val handler: Handler) {

    val audioManager: AudioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** The receiver of the headset and Bluetooth media buttons. */
    val mediaButtonReceiverComponent = ComponentName(service.packageName, MediaButtonIntentReceiver::class.java.name)

    /**
     * abandonFocus must be given the same listener object that requested focus, so it is created
     * once and kept.
     */
    val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handler.obtainMessage(12, focusChange, 0).sendToTarget()
    }

    /** Asks for the music stream; returns true when the focus was granted. */
    @Suppress("DEPRECATION")
    fun requestFocus(): Boolean {
        // Uses the older stream-based request call, hence the suppressed deprecation, and any
        // result other than granted, such as a failed request, gives false.
        return audioManager.requestAudioFocus(
            focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    @Suppress("DEPRECATION")
    fun abandonFocus() {
        audioManager.abandonAudioFocus(focusChangeListener)
    }
}
