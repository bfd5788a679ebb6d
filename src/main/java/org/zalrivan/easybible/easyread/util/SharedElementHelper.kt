/*
 * Keeps, for the whole process, one grid, an optional outer list and two positions. A screen
 * stores them just before a gallery opens, and the gallery reads them back through the getters.
 * Every prepare call starts with reset, so nothing from an earlier opening survives. It then hooks
 * the owner's lifecycle, so the stored views are dropped when the screen they came from is
 * destroyed. The nested form also keeps the outer list, the grid's item position in it and a grid
 * position to return to.
 */
package org.zalrivan.easybible.easyread.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Remembers the image grid a gallery was opened from, so that the gallery can scroll it to the
 * image shown last and animate back into it. For a grid nested in a list item the outer list and
 * the item's position are kept too. Everything is dropped when the owner screen is destroyed.
 */
object SharedElementHelper {
    /** The grid the gallery returns to. */
    @JvmField
    var recyclerView: RecyclerView? = null

    /** The outer list holding the grid, for a nested grid. */
    private var listRecyclerView: RecyclerView? = null
    private var scrollPosition = 0
    private var returnPosition = -1

    /**
     * The object itself, exposed as a static field so that Java code can use
     * SharedElementHelper.helper instead of INSTANCE.
     */
    @JvmField
    val helper: SharedElementHelper = this

    fun getRecyclerView(): RecyclerView? = recyclerView

    fun getListRecyclerView(): RecyclerView? = listRecyclerView

    /** Position of the grid's item in the outer list. */
    fun getScrollPosition(): Int = scrollPosition

    /** Grid position to return to, or -1 for the gallery's current page. */
    fun getReturnPosition(): Int = returnPosition

    /**
     * Replaces all four values at once. Passing null for both views, as the destroy observer does,
     * empties the helper.
     */
    fun reset(recyclerView: RecyclerView?, listRecyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        this.listRecyclerView = listRecyclerView
        scrollPosition = 0
        returnPosition = -1
    }

    /**
     * Same as prepareTransition. The stored outer list is set to null, so a flat grid never keeps
     * a nested grid's outer list.
     */
    fun prepare(owner: LifecycleOwner, recyclerView: RecyclerView) {
        prepareTransition(owner, recyclerView)
    }

    /** The gallery opens from this grid. */
    fun prepareTransition(owner: LifecycleOwner, recyclerView: RecyclerView) {
        reset(recyclerView, null)
        clearOnDestroy(owner)
    }

    /** The gallery opens from a grid inside item scrollPosition of the outer list. */
    @JvmOverloads
    fun prepareNestedTransition(
        owner: LifecycleOwner,
        recyclerView: RecyclerView,
        listRecyclerView: RecyclerView?,
        scrollPosition: Int,
        returnPosition: Int = -1
    ) {
        // reset runs first because it sets scrollPosition to 0 and returnPosition to -1. The two
        // assignments after it then take effect.
        reset(recyclerView, listRecyclerView)
        this.scrollPosition = scrollPosition
        this.returnPosition = returnPosition
        clearOnDestroy(owner)
    }

    private fun clearOnDestroy(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself, so each registration acts at most once.
                    source.lifecycle.removeObserver(this)
                    // Context identity decides whether to clear. If screen A prepares, then screen
                    // B prepares, and then A is destroyed, nothing is cleared, because neither
                    // stored view has A as its context.
                    if (recyclerView?.context === source || listRecyclerView?.context === source) {
                        reset(null, null)
                    }
                }
            }
        })
    }
}
