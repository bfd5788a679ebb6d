/*
 * Wraps a Kotlin lambda as a Runnable, so each run() invokes the action once.
 */
package org.zalrivan.easybible.viewbible

class InvokeActionRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
