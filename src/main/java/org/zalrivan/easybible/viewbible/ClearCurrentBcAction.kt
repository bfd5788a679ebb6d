/*
 * Callback that empties the fragment's toolbarGoto text each time it is invoked.
 */
package org.zalrivan.easybible.viewbible

internal class ClearCurrentBcAction(private val fragment: ViewBibleFragment) : () -> Unit {
    override fun invoke() {
        fragment.toolbarGoto.text = ""
    }
}
