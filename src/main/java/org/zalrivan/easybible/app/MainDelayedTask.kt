/*
 * Does nothing once the activity is finishing. Otherwise kind 0 calls onStartupTasks, and any
 * other kind does nothing.
 */
package org.zalrivan.easybible.app

/**
 * Work the main screen leaves until it is shown. Kind 0 runs the start-up tasks (analytics, the
 * app-start request).
 */
class MainDelayedTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        when (kind) {
            0 -> activity.onStartupTasks()
        }
    }
}
