/*
 * Runs one of three actions chosen by kind. Kind 0 passes a message and a Violation to
 * FragmentStrictMode.b. Kind 1 reports an exception to the listener of an upload Dispatcher. Any
 * other kind checks a MusicPlayerEngine's player state.
 */
package app.tasks

import android.os.Handler
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerEngine
import org.zalrivan.easybible.user.sync.CollectionUploadResultConsumer

class TaskRunnable(
    val kind: Int,
    val payload: Any?,
    val extra: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> FragmentStrictMode.b(payload as String?, extra as Violation?)
            1 -> (payload as CollectionUploadResultConsumer.Dispatcher).listener.onError(extra as Exception?)
            else -> {
                val engine = payload as MusicPlayerEngine
                val handler = extra as Handler
                // 1: the player is idle
                if (engine.getPlayer().playbackState == 1) {
                    engine.waiting = false
                    // The message goes out only while the handler's thread is alive and the engine
                    // is running.
                    if (handler.looper.thread.isAlive && engine.running) {
                        handler.sendEmptyMessage(1)
                    }
                }
            }
        }
    }
}
