/*
 * One helper that places a view by its top margin.
 */
package helpers

import android.view.View
import android.view.ViewGroup

/** Places the view the given distance below the top of its parent. */
fun setTopOffset(offset: Int, view: View) {
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // Assigning the params requests a layout, so an unchanged offset skips that step.
    if (lp.topMargin != offset) {
        lp.topMargin = offset
        view.layoutParams = lp
    }
}
