/*
 * Callback that calls the fragment's showSelectionBar with empty text and false.
 */
package org.zalrivan.easybible.viewbible

internal class ClearSelectionBarAction(private val fragment: ViewBibleFragment) : () -> Unit {
    override fun invoke() {
        fragment.showSelectionBar("", false)
    }
}
