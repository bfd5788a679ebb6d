/*
 * Callback that tells the fragment to make its system UI visible.
 */
package org.zalrivan.easybible.viewbible

internal class SearchSystemUiAction(private val fragment: ViewBibleFragment) : () -> Unit {
    override fun invoke() {
        fragment.setSystemUiVisible(true)
    }
}
