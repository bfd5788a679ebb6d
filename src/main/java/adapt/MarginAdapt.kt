/*
 * Sets a view's start and end margins according to the screen width.
 */
package adapt

import android.view.View
import android.view.ViewGroup

/** Start and end margins in dp: [narrow] on narrow screens, [wide] on wide ones. */
class MarginAdapt(private val view: View, private val narrow: Int, private val wide: Int) : Adapt {
    override fun adapt() {
        // A view whose layout params carry no margins is left unchanged.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val margin = dpToPx(if (isWideScreen()) wide else narrow)
        lp.marginStart = margin
        lp.marginEnd = margin
        lp.leftMargin = margin
        lp.rightMargin = margin
        // Setting the params again makes the view lay itself out with the new margins.
        view.layoutParams = lp
    }
}
