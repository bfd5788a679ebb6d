/*
 * Runnable that completes a deferred swipe deletion: it clears the item's pending mark, removes
 * the item if it is still listed, notifies the view and then calls the remove listener.
 */
package adapter

class PendingRemoval(
    val adapter: SelectableListAdapter<Any>,
    val item: Any,
    val position: Int
) : Runnable {
    override fun run() {
        adapter.run {
            val index = items.indexOf(item)
            val data = if (index >= 0) getItem(index) else item
            if (pendingRemovals.contains(data)) {
                pendingRemovals.remove(data)
            }
            if (items.contains(data)) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
            // The listener receives the position captured at swipe time, which can differ from the
            // index that was actually removed.
            onRemoveListener?.invoke(item, position)
        }
    }
}
