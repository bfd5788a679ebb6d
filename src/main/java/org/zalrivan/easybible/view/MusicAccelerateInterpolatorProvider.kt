/*
 * A singleton factory that returns a new AccelerateInterpolator on every call, not a shared one.
 */
package org.zalrivan.easybible.view

import android.view.animation.AccelerateInterpolator

internal object MusicAccelerateInterpolatorProvider : () -> AccelerateInterpolator {
    override fun invoke(): AccelerateInterpolator {
        return AccelerateInterpolator()
    }
}
