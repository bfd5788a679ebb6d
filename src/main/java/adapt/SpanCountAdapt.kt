/*
 * Sets the column count of a grid RecyclerView according to the screen width.
 */
package adapt

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** Columns of a grid list: [narrow] on narrow screens, [wide] on wide ones. */
class SpanCountAdapt(private val view: View, private val narrow: Int, private val wide: Int) : Adapt {
    override fun adapt() {
        val count = if (isWideScreen()) wide else narrow
        // A view that is not a RecyclerView, or a list with another kind of layout manager such as
        // a linear one, is left unchanged.
        when (val lm = (view as? RecyclerView)?.layoutManager) {
            is GridLayoutManager -> lm.spanCount = count
            is StaggeredGridLayoutManager -> lm.spanCount = count
        }
    }
}
