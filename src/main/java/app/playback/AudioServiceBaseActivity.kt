/*
 * A base activity binds to the music player service through MusicPlayerController, keeps the
 * shared binder in that controller, and relays playback broadcasts to every listener in a map
 * shared by all instances. onCreate binds and creates the receiver. onStart registers the receiver
 * for four actions and rebinds only on a later start while disconnected. onServiceConnected and
 * onServiceDisconnected set or clear the shared binder and the connected flag. onDestroy releases
 * the service when the main activity or the last activity goes, and both onDestroy and finish drop
 * map entries keyed by this activity's simple class name.
 */
package app.playback

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.MainActivity
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.audio.musicPlayer.PlayerListener
import ui.base.BaseActivity
import java.lang.ref.WeakReference

abstract class AudioServiceBaseActivity : BaseActivity(), PlayerListener, ServiceConnection {
    lateinit var receiver: PlaybackReceiver
    var binding: MusicPlayerController.BoundContext? = null
    /**
     * Set in onCreate and cleared at the end of onStart, so the first onStart after creation does
     * not call refreshBinding a second time.
     */
    var created = false
    var connected = false
    /**
     * Set whenever refreshBinding asks for a new binding, and cleared once the service connects.
     */
    var rebindPending = false

    companion object {
        /**
         * Shared by every instance of every subclass. Entries whose key equals an activity's
         * simple class name are removed when that activity finishes or is destroyed, and null
         * values are skipped when dispatching.
         */
        @JvmField
        val listeners = HashMap<String, PlayerListener?>()
    }

    /** The shared listener map of the companion, as screens reach it through their activity. */
    val playerListeners: HashMap<String, PlayerListener?>
        get() = listeners

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshBinding()
        receiver = PlaybackReceiver(this)
        created = true
    }

    override fun onDestroy() {
        try {
            // Only the main activity or the last remaining activity releases the player service
            if (this is MainActivity || ActivityUtils.getActivityList().size == 0) {
                // The proxy is unbound through the application context and then cleared, so a
                // later destroy finds it null and does not unbind it again.
                if (MusicPlayerController.connectionProxy != null){
                    val bindToUse = MusicPlayerController.connectionProxy!!
                    App.mContext.unbindService(bindToUse)
                    MusicPlayerController.connectionProxy = null
                }

                MusicPlayerController.connections.clear()
                MusicPlayerController.binder = null
            }
        } catch (t: Exception) {
            // If the first pass throws, only the main activity repeats the release; other
            // activities leave the controller state as it is.
            if (this is MainActivity) {
                if (MusicPlayerController.connectionProxy != null){
                    val bindToUse = MusicPlayerController.connectionProxy!!
                    App.mContext.unbindService(bindToUse)
                    MusicPlayerController.connectionProxy = null
                }

                MusicPlayerController.connections.clear()
                MusicPlayerController.binder = null
            }
        }
        try {
            // unregisterReceiver throws when the receiver is not registered, for example if
            // onStart never ran, so that failure is only printed.
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map.
        val iter = listeners.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            if (entry.key == this.javaClass.simpleName) {
                iter.remove()
            }
        }
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Removing the listener here stops callbacks as soon as finish is called, before onDestroy
        // runs and repeats the same removal.
        val iter = listeners.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            if (entry.key == this.javaClass.simpleName) {
                iter.remove()
            }
        }
    }

    override fun onPlayingChanged(playing: Boolean) {
        for (listener in listeners.values) {
            listener?.onPlayingChanged(playing)
        }
    }

    final override fun onServiceConnected(className: ComponentName, service: IBinder) {
        val m = MusicPlayerController.lastTrack
        // The cast fails with ClassCastException if the service returns any other binder type.
        val binder = service as MusicPlayerService.MusicBinder
        MusicPlayerController.binder = binder
        if (this.rebindPending) {
            this.rebindPending = false
        }

        this.connected = true
        // pendingFlag is the isFlagged value that refreshBinding passes to bind, and it lets
        // refreshBinding keep a binding that still matches.
        App.instance.pendingFlag = true
    }

    final override fun onServiceDisconnected(className: ComponentName) {
        this.connected = false
        val track = MusicPlayerController.lastTrack
        MusicPlayerController.binder = null
    }

    override fun onPlayStateChanged() {
        for (listener in listeners.values) {
            listener?.onPlayStateChanged()
        }
    }

    override fun onPlayerLoadSuccess() {
        for (listener in listeners.values) {
            listener?.onPlayerLoadSuccess()
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start after onCreate, created is still true and the activity has already
        // bound. A later restart rebinds only if no service connection is live.
        if (!this.created && !this.connected) {
            this.refreshBinding()
        }
        val filter = IntentFilter()
        filter.addAction("org.zalrivan.easybible.playStateChanged")
        filter.addAction("org.zalrivan.easybible.metaChanged")
        filter.addAction("org.zalrivan.easybible.playerLoadSuccess")
        filter.addAction("org.zalrivan.easybible.autoNext")

        // Each of the four actions maps to one callback in PlaybackReceiver.onReceive.
        registerReceiver(this.receiver, filter)
        this.created = false
    }

    fun refreshBinding() {
        val isFlagged = App.instance.pendingFlag
        // A new binding is requested when none is held, when pendingFlag is false, or when bind
        // returns an object other than the held one. The third test calls bind itself and compares
        // the result by identity. Example: with a binding held and the flag true, a bind call that
        // returns the same object leaves rebindPending and binding as they are.
        if (this.binding == null || !isFlagged || this.binding !== MusicPlayerController.bind(
                this,
                isFlagged
            )
        ) {
            this.rebindPending = true
            this.binding = MusicPlayerController.bind(this, isFlagged)
        }

    }

    class PlaybackReceiver(activity: AudioServiceBaseActivity) : BroadcastReceiver() {
        /**
         * A weak reference, so that the registered receiver does not keep a destroyed activity
         * reachable.
         */
        val mReference: WeakReference<AudioServiceBaseActivity>

        init {
            mReference = WeakReference(activity)
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val activity = mReference.get()
            // Broadcasts that arrive after the activity has been collected, or that carry no
            // action, are ignored.
            if (activity != null && action != null) {
                // metaChanged and autoNext both call onPlayingChanged, with false and true
                // respectively, and through it reach every listener in the map.
                if ("org.zalrivan.easybible.metaChanged" == action) {
                    activity.onPlayingChanged(false)
                } else if ("org.zalrivan.easybible.autoNext" == action) {
                    activity.onPlayingChanged(true)
                } else if ("org.zalrivan.easybible.playStateChanged" == action) {
                    activity.onPlayStateChanged()
                } else if ("org.zalrivan.easybible.playerLoadSuccess" == action) {
                    activity.onPlayerLoadSuccess()
                }
            }

        }
    }
}
