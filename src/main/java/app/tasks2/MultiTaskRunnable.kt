/*
 * Runs one of five actions chosen by kind: releasing or refreshing a player, appending a log line,
 * scheduling a delayed task for the search screen, or refreshing the compare screen's book label.
 * Kinds 0 to 3 each have their own branch, and every other value falls to the last one, which
 * casts target to VersionCompareActivity.
 */
package app.tasks2

import android.os.Handler
import android.widget.TextView
import com.google.android.exoplayer2.drm.DefaultDrmSession
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.DebugUtils
import handlers.TaskHandler.DelayedHandler
import handlers.TaskHandler.TaskNode
import java.util.concurrent.locks.ReentrantLock
import media.VideoPlayer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.ask.AskSearchActivity
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity
import util.FileUtils

class MultiTaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as DefaultDrmSession).b(null)
            }

            1 -> {
                (target as VideoPlayer).refresh()
            }

            2 -> {
                val text = target as String
                if ("release" != " release") {
                    val log = "sendLog: $text"
                    // Each entry is a newline, a space, the epoch milliseconds, a space and then
                    // the text; any write failure is printed and swallowed.
                    try {
                        FileUtils.appendText(
                            DebugUtils.instance.logFile.value,
                            "\n " + System.currentTimeMillis() + " " + log
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            3 -> {
                val activity = target as AskSearchActivity
                // The lock and head are created fresh on every run, so the chain only ever holds
                // this one node.
                val lock = ReentrantLock()
                val head = TaskNode(lock, null)
                val handler: Handler = DelayedHandler()
                val task = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.a_2(activity, 1)
                val node = TaskNode(lock, task)
                // Link the new node right after the head of the chain.
                lock.lock()
                try {
                    val next = head.next
                    if (next != null) {
                        next.prev = node
                    }
                    node.next = next
                    head.next = node
                    node.prev = head
                } finally {
                    lock.unlock()
                }
                // The node's runnable fires after 100 ms on the delayed handler.
                handler.postDelayed(node.runnable, 100L)
            }

            else -> {
                val activity = target as VersionCompareActivity
                activity.findViewById<TextView>(R.id.tv_book).text =
                    activity.activeBook!!.reference(activity.chapter_1).replace(' ', '\u00a0')
                activity.updateNavArrows()
            }
        }
    }
}
