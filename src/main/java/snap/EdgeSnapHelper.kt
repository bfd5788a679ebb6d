/*
 * Snaps a horizontal LinearLayoutManager list so that an item lines up with the padded start or
 * end edge. findSnapView picks the item and calculateDistanceToFinalSnap turns it into a scroll
 * distance, both through one OrientationHelper kept in helper. Other layout managers and vertical
 * lists fall back to LinearSnapHelper when finding the view.
 */
package snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start (Gravity.START) or end (Gravity.END) edge of a horizontal
 * list to that edge. Unless snapLastItem is set, no snapping happens once the last item is fully
 * shown, so the list can rest at its end.
 */
class EdgeSnapHelper(private val gravity: Int) : LinearSnapHelper() {

    @JvmField
    var snapLastItem = false

    /**
     * Remade by helper(layoutManager) whenever a different layout manager is passed in.
     */
    private var helper: OrientationHelper? = null

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val h = helper
        if (h == null || h.layoutManager !== layoutManager) {
            val created = OrientationHelper.createHorizontalHelper(layoutManager)
            helper = created
            return created
        }
        return h
    }

    /**
     * Any gravity other than START or LEFT means the end edge.
     */
    private fun atStart(): Boolean = gravity == Gravity.START || gravity == Gravity.LEFT

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val h = helper(layoutManager)
            out[0] = if (atStart()) {
                // An item starting at 30 px with 16 px of start padding gives a distance of 14.
                h.getDecoratedStart(targetView) - h.startAfterPadding
            } else {
                h.getDecoratedEnd(targetView) - h.endAfterPadding
            }
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val h = helper(layoutManager)
        if (!snapLastItem) {
            val lastComplete = layoutManager.findLastCompletelyVisibleItemPosition()
            // With the last item fully shown, the list may rest at its end instead of being pulled
            // to an edge.
            if (lastComplete == layoutManager.itemCount - 1) {
                return null
            }
        }
        val position = if (atStart()) layoutManager.findFirstVisibleItemPosition()
        else layoutManager.findLastVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            return null
        }
        val child = layoutManager.findViewByPosition(position) ?: return null
        return if (atStart()) {
            // More than half of the first item is off screen: snap to the next one.
            if (h.getDecoratedEnd(child) >= h.getDecoratedMeasurement(child) / 2 && h.getDecoratedEnd(child) > 0) child
            else layoutManager.findViewByPosition(position + 1) ?: child
        } else {
            // Keeps the last visible item if at least half its width lies before the padded end;
            // with width 200, end 1000 and start 950 only 50 fits, so the previous item is used.
            if (h.endAfterPadding - h.getDecoratedStart(child) >= h.getDecoratedMeasurement(child) / 2) child
            else layoutManager.findViewByPosition(position - 1) ?: child
        }
    }
}
