/*
 * Runnable dispatching on kind: 0 schedules an AskQuestionActivity popup reposition 400 ms later
 * through a WeakRunnableHandler chain, and any other value rebuilds and reposts a
 * MusicPlayerService notification.
 */
package org.zalrivan.easybible.ask

import android.content.ContextWrapper
import android.os.Handler
import handler.WeakRunnableHandler
import java.util.concurrent.locks.ReentrantLock
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService

class NotificationRunnable(private val context: ContextWrapper, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                context as AskQuestionActivity
                // A new lock and empty head Link are made on each run, so this chain holds only
                // the one task.
                val lock = ReentrantLock()
                val runnables = WeakRunnableHandler.Link(lock, null)
                val handler: Handler = WeakRunnableHandler.InnerHandler()
                val task = AskQuestionRunnable(context, 0)
                val taskRef = WeakRunnableHandler.Link(lock, task)
                // Link the new reference at the head of the runnable chain
                lock.lock()
                // Splicing after the head: the old first node's prev points to taskRef, taskRef
                // takes over its next, and then the head and taskRef point at each other.
                try {
                    val next = runnables.next
                    if (next != null) {
                        next.prev = taskRef
                    }
                    taskRef.next = next
                    runnables.next = taskRef
                    taskRef.prev = runnables
                } finally {
                    lock.unlock()
                }
                // The handler runs the Link's wrapper, not the task directly, after 400 ms.
                handler.postDelayed(taskRef.wrapper, 400L)
            }

            else -> {
                context as MusicPlayerService
                // If notificationBuilder is null, notification becomes null before notify is
                // called.
                context.notification = context.notificationBuilder?.build()
                context.notificationManagerLazy.notify(
                        context.notificationId, context.notification
                )
            }
        }
    }
}
