/*
 * Sets a view's horizontal padding according to the screen width.
 */
package adapt

import android.view.View

/** Start and end padding in dp: [narrow] on narrow screens, [wide] on wide ones. */
class PaddingAdapt(private val view: View, private val narrow: Int, private val wide: Int) : Adapt {
    override fun adapt() {
        val padding = dpToPx(if (isWideScreen()) wide else narrow)
        // Top and bottom padding keep their current values.
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }
}
