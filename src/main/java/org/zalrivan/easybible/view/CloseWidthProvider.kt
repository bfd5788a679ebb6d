/*
 * Returns 56 dp in whole pixels, e.g. 168 at density 3.0.
 */
package org.zalrivan.easybible.view

internal class CloseWidthProvider(private val controller: MusicMediaController) : () -> Int {
    override fun invoke(): Int {
        return (56 * controller.context.resources.displayMetrics.density).toInt()
    }
}
