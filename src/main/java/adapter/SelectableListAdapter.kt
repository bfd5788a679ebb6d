/*
 * List adapter that tracks items waiting to be deleted after a swipe and draws them differently.
 * SwipeToDeleteCallback adds items to pendingRemovals and posts a PendingRemoval on the handler.
 * PendingRemoval later removes the item and calls onRemoveListener.
 */
package adapter

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.recyclerview.widget.DiffUtil
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

abstract class SelectableListAdapter<T> : BaseListAdapter<T> {
    /**
     * Called by PendingRemoval after an item has been removed, with that item and its swipe-time
     * position.
     */
    var onRemoveListener: ((T, Int) -> Unit)? = null

    /**
     * Items that have been swiped but not yet removed; while any item is here,
     * SwipeToDeleteCallback blocks further swipes.
     */
    val pendingRemovals = ArrayList<T>()
    val handler = Handler()
    /**
     * The scheduled PendingRemoval for each swiped item, keyed by that item.
     */
    val pendingRunnables = HashMap<T, Runnable>()

    /**
     * Without a callback, the unchecked cast applies AlwaysDifferentCallback, which compares Any,
     * to items of type T.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(AlwaysDifferentCallback() as DiffUtil.ItemCallback<T>)

    constructor(itemCallBack: DiffUtil.ItemCallback<T>) : super(itemCallBack)

    /** The item at [position]; public so the swipe callback and pending removals can read it. */
    public override fun getItem(position: Int): T = super.getItem(position)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val t = getItem(position)
        // A pending row turns red and hides every child except the one tagged "dot".
        if (pendingRemovals.contains(t)) {
            holder.itemView.setBackgroundColor(Color.RED)

            if (holder.itemView is ViewGroup) {
                val viewGroup = holder.itemView as ViewGroup
                for (i in 0 until viewGroup.childCount) {
                    val view = viewGroup.getChildAt(i)
                    if (view.tag != "dot") {
                        view.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            // Holders are recycled, so a non-pending row must reset the background and show its
            // children again, or it keeps the red look left by a pending item.
            holder.itemView.background =
                ResourceUtils.getDrawableFromAttr(R.attr.selectableItemBackground)
            if (holder.itemView is ViewGroup) {
                val viewGroup = holder.itemView as ViewGroup
                for (i in 0 until viewGroup.childCount) {
                    val view = viewGroup.getChildAt(i)
                    if (view.tag != "dot") {
                        view.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
