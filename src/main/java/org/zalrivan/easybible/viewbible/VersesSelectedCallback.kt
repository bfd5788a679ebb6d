/*
 * Callback that sets whether the lsSplit0 verses view is selectable and, only when clear is true,
 * clears the fragment's verse selection.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.VersesView

internal class VersesSelectedCallback(private val fragment: ViewBibleFragment) : (Boolean, Boolean) -> Unit {
    override fun invoke(clear: Boolean, selectable: Boolean) {
        // requireView throws if the fragment has no view, so this must only run while the view
        // exists.
        val primaryVersesView = fragment.requireView().findViewById<VersesView>(R.id.lsSplit0)
        primaryVersesView.isSelectable = selectable
        if (clear)
            fragment.clearVerseSelection()
    }
}
