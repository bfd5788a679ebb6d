/*
 * Observer that, for any value it receives, resets the fragment's verse alpha and refreshes
 * versesSelectedDialog when that is not null.
 */
package org.zalrivan.easybible.viewbible

internal class ViewBibleNightModeObserver(private val fragment: ViewBibleFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.resetVersesAlpha()
        fragment.versesSelectedDialog?.refresh()
    }
}
