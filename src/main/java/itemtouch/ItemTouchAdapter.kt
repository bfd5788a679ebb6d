package itemtouch

/** An adapter whose rows can be dragged to reorder or swiped away. */
interface ItemTouchAdapter {
    /** Moves a row; false when it may not go there. */
    fun onItemMove(from: Int, to: Int): Boolean

    /** Removes a swiped row; false when it may not be removed. */
    fun onItemSwiped(position: Int): Boolean

    /** Stores the order after a drag ended. */
    fun saveOrder()

    /** Called when a dragged or swiped row is released. */
    fun onItemClear()
}
