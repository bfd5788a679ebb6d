/*
 * Launches a jump to the given string in the fragment's scope, then records it in RecentAri
 * without waiting for the jump.
 */
package org.zalrivan.easybible.viewbible

import kotlinx.coroutines.launch
import org.zalrivan.easybible.util.RecentAri

internal class BGotoClickStringCallback(private val fragment: ViewBibleFragment) : (String) -> Unit {
    override fun invoke(bcv: String) {
        fragment.launch { runJumpToAri(bcv, fragment) }
        RecentAri.add(bcv)
    }
}
