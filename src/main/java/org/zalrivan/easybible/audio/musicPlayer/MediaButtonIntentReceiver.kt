/*
 * Turns media-button broadcasts into command names and hands each one to MusicPlayerService. The
 * service gets a start intent with the action cmd_service and the command in the extra "name".
 * Keys outside the table are ignored and the broadcast is left to other receivers.
 */
package org.zalrivan.easybible.audio.musicPlayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

/**
 * Headset and Bluetooth media buttons: each key press becomes a command to the player service
 * (play, pause, toggle, next, previous, stop).
 */
class MediaButtonIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON != intent.action) return
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Each press arrives as a down and an up event; acting on the down alone sends one command
        // per press instead of two.
        if (event.action != KeyEvent.ACTION_DOWN) return
        val command = when (event.keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> "toggle_pause"
            KeyEvent.KEYCODE_MEDIA_PLAY -> "play"
            KeyEvent.KEYCODE_MEDIA_PAUSE -> "pause"
            KeyEvent.KEYCODE_MEDIA_NEXT -> "next"
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> "previous"
            KeyEvent.KEYCODE_MEDIA_STOP -> "stop"
            else -> return
        }
        val serviceIntent = Intent(context, MusicPlayerService::class.java)
        serviceIntent.action = "cmd_service"
        serviceIntent.putExtra("name", command)
        try {
            context.startService(serviceIntent)
        } catch (e: IllegalStateException) {
            // A background app may not start services; the key is dropped then.
        }
        // This is reached even when starting the service failed, so a dropped key is still taken
        // from other receivers of an ordered broadcast.
        if (isOrderedBroadcast) abortBroadcast()
    }
}
