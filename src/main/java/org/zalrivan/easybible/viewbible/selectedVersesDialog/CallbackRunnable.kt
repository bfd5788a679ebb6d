/*
 * A Runnable that invokes an optional callback; when the callback is null, run does nothing.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

internal class CallbackRunnable(
        private val dialog: DialogOnVersesSelected,
        private val callback: (() -> Unit)?) : Runnable {
    override fun run() {
        callback?.invoke()
    }
}
