/*
 * Adapts the caller's own mutable list directly, so the adapter and the caller share the same
 * rows. Any edit the caller makes to that list shows once the change is notified. Every row
 * inflates the same layout and is always a plain BaseViewHolder, cast unchecked to VH, whatever
 * class VH names.
 */
package org.zalrivan.easybible.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of one row layout over the caller's own list: rows the caller removes from the
 * list go away once the caller notifies the change. Rows are plain BaseViewHolders, bound by
 * onBind.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    val list: MutableList<T>
) : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = list.size

    /** Replaces the rows with [data]; the caller notifies the change (e.g. with a DiffUtil result). */
    fun setData(data: List<T>) {
        // The skip matters when handed the adapter's own list: clearing it first would empty the
        // source before addAll, leaving no rows.
        if (data !== list) {
            list.clear()
            list.addAll(data)
        }
    }

    abstract fun onBind(holder: VH, item: T, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBind(holder, list[position], position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
}
