/*
 * ItemTouchHelper asks getMovementFlags for each row: any non-zero dragFlags allows both up and
 * down, and any non-zero swipeFlags allows both start and end, whatever bits they hold. Moves and
 * swipes reach the adapter as positions. The order is written once per gesture, in clearView, and
 * not on every move.
 */
package drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import itemtouch.ItemTouchAdapter

/**
 * Lets the rows of an ItemTouchAdapter be dragged up and down (dragFlags non-zero) and swiped
 * sideways (swipeFlags non-zero); the order is saved when a row is released.
 */
class DragItemCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {
    var dragFlags = 0
    var swipeFlags = 0

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            if (dragFlags != 0) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
            if (swipeFlags != 0) ItemTouchHelper.START or ItemTouchHelper.END else 0
        )

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.adapterPosition)
    }

    /**
     * A long press starts no drag; only an explicit startDrag on the ItemTouchHelper can start
     * one.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.onItemClear()
        adapter.saveOrder()
    }
}
