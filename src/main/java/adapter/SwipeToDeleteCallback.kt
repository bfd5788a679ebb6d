/*
 * Swipe-left handler that turns a row into a pending removal and draws a red strip with a delete
 * icon behind it while the row slides. A swipe adds the item to the adapter's pendingRemovals and
 * rebinds the row so it shows as pending. It then schedules a PendingRemoval 200 ms later on the
 * adapter's handler. While any removal is pending, swiping is disabled for every row.
 */
package adapter

import com.blankj.utilcode.util.SizeUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.UserMessageActivity

class SwipeToDeleteCallback(
    val context: Context, adapter: UserMessageActivity.MessageAdapter,
    val recyclerView: RecyclerView
) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    var deleteIcon: Drawable? = null
    var backgroundDrawable: ColorDrawable? = null
    var initialized = false
    var iconMargin = 0
    val adapter: SelectableListAdapter<Any>
    /**
     * Returning 0 tells ItemTouchHelper that no swipe direction is allowed. The check uses the
     * adapter passed to the constructor, not recyclerView.adapter.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        viewHolder.adapterPosition
        recyclerView.adapter as SelectableListAdapter<*>?
        // Swiping is disabled while a removal is still pending
        return if (adapter.pendingRemovals.size > 0) 0 else super.getSwipeDirs(
            recyclerView,
            viewHolder
        )
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Dragging is never accepted; only swipes are handled.
        return false
    }

    /**
     * A second swipe on an item that is already pending is ignored, so only one PendingRemoval is
     * ever posted per item. notifyItemChanged rebinds the row so onBindViewHolder paints it red.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        val adapter1 = recyclerView.adapter as SelectableListAdapter<Any>?
        val item = adapter1!!.getItem(position)
        val pendingRemovals = adapter1.pendingRemovals
        if (!pendingRemovals.contains(item)) {
            adapter1.pendingRemovals.add(item)
            adapter1.notifyItemChanged(position)
            val pendingRemoval = PendingRemoval(adapter1, item, position)
            adapter1.handler.postDelayed(pendingRemoval, 200)
            adapter1.pendingRunnables[item] = pendingRemoval
        }
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // dX of zero means the row is back at rest, so the icon is not drawn.
        val isCanceled = dX == 0f
        // A position of -1 means the holder is no longer bound to an adapter position, so nothing
        // is drawn.
        if (viewHolder.adapterPosition == -1) {
            return
        }
        // The drawables and the 16dp margin are created once, on the first draw, and reused after
        // that.
        if (!initialized) {
            backgroundDrawable = ColorDrawable(Color.RED)
            deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_delete)
            iconMargin = SizeUtils.dp2px(16f)
            initialized = true
        }

        // Mark custom View background
        backgroundDrawable!!.setBounds(
            itemView.right + dX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
        // dX is negative for a left swipe. For example, with right 1080 and dX -300, the red strip
        // spans x 780 to 1080.
        backgroundDrawable!!.draw(c)

        // Set Delete Icon
        val intrinsicWidth = deleteIcon!!.intrinsicWidth
        val intrinsicHeight = deleteIcon!!.intrinsicWidth
        // With right 1080, margin 48 and icon width 72, the icon spans x 960 to 1032. In a 200 px
        // row it sits 64 px below the top.
        val deleteIconLeft = itemView.right - iconMargin - intrinsicWidth
        val deleteIconRight = itemView.right - iconMargin
        val deleteIconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        val deleteIconBottom = deleteIconTop + intrinsicHeight

        if (!isCanceled) {
            deleteIcon!!.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
            deleteIcon!!.draw(c)
        }
        // The row is translated by dX only after the background is drawn, so the red strip shows
        // in the gap the row leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * The cast requires MessageAdapter to be a SelectableListAdapter; otherwise construction
     * throws a ClassCastException.
     */
    init {
        this.adapter = adapter as SelectableListAdapter<Any>
    }
}
