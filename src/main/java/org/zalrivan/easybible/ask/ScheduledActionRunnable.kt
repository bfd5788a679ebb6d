package org.zalrivan.easybible.ask

import android.os.Handler
import android.view.KeyEvent
import java.util.concurrent.locks.ReentrantLock
import org.zalrivan.easybible.view.EditImageTextView

class ScheduledActionRunnable(val target: KeyEvent.Callback, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskSearchActivity).run {
                // posts the search view focus task through a weak handler 200 ms later
                val lock = ReentrantLock()
                // Inserts the focus task right after the list head under the lock, linking both
                // directions before the delayed post.
                val head = h0.a_2.a_3(lock, null)
                val handler: Handler = h0.a_2.b_2()
                val ref = h0.a_2.a_3(lock, SearchViewFocusRunnable(this, 0))
                lock.lock()
                try {
                    val next = head.a
                    if (next != null) {
                        next.b = ref
                    }
                    ref.a = next
                    head.a = ref
                    ref.b = head
                } finally {
                    lock.unlock()
                }
                // The 200 ms delay lets the screen settle before the search view takes focus.
                handler.postDelayed(ref.c, 200L)
            }
            else -> (target as EditImageTextView).run {
                updateLayout()
            }
        }
    }
}
