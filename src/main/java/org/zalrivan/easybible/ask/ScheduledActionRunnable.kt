/*
 * Runs one of two posted actions chosen by kind: kind 0 schedules the keyboard for an
 * AskSearchActivity search view, and any other kind refreshes the layout of an EditImageTextView.
 */
package org.zalrivan.easybible.ask

import android.os.Handler
import handler.WeakRunnableHandler
import android.view.KeyEvent
import java.util.concurrent.locks.ReentrantLock
import org.zalrivan.easybible.view.EditImageTextView

class ScheduledActionRunnable(val target: KeyEvent.Callback, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskSearchActivity).run {
                // posts the search view focus task through a weak handler 200 ms later
                val lock = ReentrantLock()
                // A new lock and list head are created on every run, so the link only ever joins
                // its own fresh list.
                val head = WeakRunnableHandler.Link(lock, null)
                val handler: Handler = WeakRunnableHandler.InnerHandler()
                val ref = WeakRunnableHandler.Link(lock, SearchViewFocusRunnable(this, 0))
                lock.lock()
                try {
                    // Inserts ref right after head while holding the lock: the old first link, if
                    // any, points back to ref, and ref points back to head.
                    val next = head.next
                    if (next != null) {
                        next.prev = ref
                    }
                    ref.next = next
                    head.next = ref
                    ref.prev = head
                } finally {
                    lock.unlock()
                }
                // The handler receives the link's wrapper rather than SearchViewFocusRunnable
                // itself.
                handler.postDelayed(ref.wrapper, 200L)
            }
            else -> (target as EditImageTextView).run {
                updateLayout()
            }
        }
    }
}
