/*
 * Runs one of three deferred actions chosen by kind, casting target and data to the types each
 * branch needs. A mismatched type throws ClassCastException when the action runs.
 */
package app.tasks2

import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity
import youtube.YouTubePlayerHost

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val data: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val session = target as DefaultDrmSessionManager.PreacquiredSessionReference
                val format = data as Format
                // Works on the manager that owns this session reference.
                session.`this$0`.let { mgr ->
                    // Skip when the manager is not prepared or the reference was already released.
                    if (mgr.p == 0 || session.e) {
                        return
                    }
                    // Only after the check above passes is the result of mgr.e stored in d and the
                    // reference added to n.
                    session.d =
                        mgr.e(mgr.t_2!!, session.a, format, false)
                    mgr.n.add(session)
                }
            }

            1 -> {
                val host = target as YouTubePlayerHost
                val state = data as PlayerConstants.PlayerState
                val player = host.callbacks
                // Sends the new state to each registered listener, passing the player instance
                // rather than the host.
                for (listener in player.listeners) listener.onStateChange(player.instance, state)
            }

            else -> {
                val helpRunnable = target as Runnable?
                val activity = data as VersionCompareActivity
                // A null runnable is ignored; otherwise it is posted to the verses list's view, so
                // it runs later on that view's message loop.
                if (helpRunnable != null) {
                    activity.findViewById<RecyclerView>(R.id.rv_verses_parent).post(helpRunnable)
                }
            }
        }
    }
}
