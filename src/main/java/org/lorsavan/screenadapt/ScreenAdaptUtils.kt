/*
 * Pads a view equally at start and end so its content spans at most the design width. The padding
 * is computed immediately and again on each later holder callback, and top and bottom padding are
 * kept.
 */
package org.lorsavan.screenadapt

import android.app.Activity
import android.view.View
import adapt.Adapt
import adapt.dpToPx

/**
 * Keeps a full-width view to the design width on wide screens by padding both sides, again after
 * every configuration change of the activity.
 */
object ScreenAdaptUtils {
    fun adapt(activity: Activity, viewProvider: () -> View) {
        activity.applyScreenAdapt { holder ->
            val adapt = object : Adapt {
                override fun adapt() {
                    val view = viewProvider()
                    val width = view.resources.displayMetrics.widthPixels
                    // For example, a 1440 px wide screen with dpToPx(designWidth) = 1200 gives 120
                    // per side; a narrower screen gets 0 rather than negative padding.
                    val side = maxOf(0, (width - dpToPx(ScreenAdaptConfig.designWidth)) / 2)
                    view.setPaddingRelative(side, view.paddingTop, side, view.paddingBottom)
                }
            }
            adapt.adapt()
            holder.addListener(adapt)
        }
    }
}
