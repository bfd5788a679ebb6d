/*
 * Clears the fragment's verse selection only when invoked with true; false does nothing.
 */
package org.zalrivan.easybible.viewbible

internal class MarkersAttributeCallback(private val fragment: ViewBibleFragment) : (Boolean) -> Unit {
    override fun invoke(update: Boolean) {
        if (update) fragment.clearVerseSelection()
    }
}
