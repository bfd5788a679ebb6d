package org.zalrivan.easybible.audio.musicPlayer

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.audio.AudioTrack
import app.audio.Playlist
import org.zalrivan.easybible.app.App

object MusicPlayerController {

    /** Contexts bound to the service  */
    val connections: HashMap<Context, BoundContext> = HashMap()

    /** Service binder  */
    var binder: MusicPlayerService.MusicBinder? = null

    /** Connection proxy, instance ServiceConnection  */
    var connectionProxy: ServiceConnection? = null

    /** Current track index  */
    var currentIndex: Int = -1

    var lastTrack: AudioTrack? = null

    fun getPosition(): Int = try {
            // Returns -1 when the service is not bound or has been collected, or when a
            // RemoteException is thrown.
            binder?.serviceRef?.get()?.position?.toInt() ?: -1
        } catch (e: RemoteException) {
            e.printStackTrace()
            -1
        }

    fun getDuration(): Int = try {
            // Returns 0 when there is no binder; the two-step null check depends on binder not
            // being cleared between the check and the read.
            if (binder != null) binder!!.durationSeconds.toInt() else 0
        } catch (e: RemoteException) {
            e.printStackTrace()
            0
        }

    fun getCurrentTrack(): AudioTrack? = try {
            binder?.serviceRef?.get()?.currentSong
        } catch (e: RemoteException) {
            e.printStackTrace()
            null
        }

    /** Returns [Playlist] from service  */
    fun getPlaylist(): Playlist = try {
            // Returns an empty Playlist instead of null when the service is unavailable.
            binder?.serviceRef?.get()?.playlist ?: Playlist()
        } catch (e: RemoteException) {
            e.printStackTrace()
            Playlist()
        }

    /**
     * Forwards service connection callbacks and keeps the binder reference
     */
    private class ConnectionProxy(private val connection: ServiceConnection?) : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, s: IBinder) {
            lastTrack?.let {
            }
            // The cast assumes the service runs in the same process and returns a MusicBinder.
            binder = s as MusicPlayerService.MusicBinder
            connection?.onServiceConnected(className, s)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            connection?.onServiceDisconnected(className)
            lastTrack?.let {
            }
            // The binder is cleared after the caller is notified, so the caller's disconnect
            // callback can still reach it.
            binder = null
        }

    }

    fun isPlaying(): Boolean = try {
            binder?.serviceRef?.get()?.isPlaying ?: false
        } catch (e: RemoteException) {
            e.printStackTrace()
            false
        }

    fun isPrepared(): Boolean = try {
            // This reports whether tracks are loaded, not the ready state; the flag is cleared
            // again on the first ready state.
            binder?.serviceRef?.get()?.player?.hasTracksLoaded ?: false
        } catch (e: RemoteException) {
            e.printStackTrace()
            false
        }

    /** Class returned from bind to service  */
    class BoundContext(contextWrapper: ContextWrapper?)

    /** Bind context to service  */
    fun bind(connection: ServiceConnection?, reuseBinding: Boolean): BoundContext? {
        /**
         * At most one binding is kept, keyed on the application context. When reuseBinding is
         * false, every earlier entry is cleared and the service is bound again, without unbinding
         * the old connection.
         */
        if (connections[App.getContext()] == null || !reuseBinding) {
            connections.clear()
            val context = App.getContext()
            val connectionProxy: ConnectionProxy = ConnectionProxy(connection)
            val bindContext: BoundContext? =
                if (context.bindService(
                        Intent(context, MusicPlayerService::class.java),
                        connectionProxy,
                        Context.BIND_AUTO_CREATE
                    )
                ) {
                    // connectionProxy is replaced only when bindService succeeds; after a failure,
                    // the map stays empty and null is returned.
                    this.connectionProxy = connectionProxy
                    BoundContext(ContextWrapper(context))
                } else {
                    null
                }
            if (bindContext != null)
                connections[App.getContext()] = bindContext!!
        }

        return connections[App.getContext()]
    }

    /**
     * Set playlist
     */

    fun setPlaylist(songPlaylist: Playlist) {
        try {
            // If the service is not connected yet, this call does nothing, and the playlist is not
            // queued for later.
            binder?.setPlaylist(songPlaylist)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    fun seekTo(i: Int) {
        try {
            // The index is passed to seekTo2 as a position value; nothing happens while the
            // service is unbound.
            binder?.serviceRef?.get()?.seekTo2(i.toLong())
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }
}
