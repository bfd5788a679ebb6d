package org.zalrivan.easybible.viewbible

import kotlin.jvm.functions.Function1

internal class ViewBibleNightModeObserver(private val fragment: ViewBibleFragment) : Function1<Boolean, Unit> {
    /**
     * The flag is ignored; every call resets adapter alpha and refreshes the selection dialog if
     * one is open.
     */
    override fun invoke(visible: Boolean) {
        fragment.resetVersesAlpha()
        fragment.versesSelectedDialog?.refresh()
    }
}
