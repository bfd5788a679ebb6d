/*
 * Supports RecyclerView adapters whose item layouts carry adapt attributes. inflate2 inflates item
 * views through a per-view-type ScreenAdaptLayoutInflater that records those attributes.
 * adaptHolder later looks up the records for a holder's view type and applies them to the matching
 * child views.
 */
package org.lorsavan.screenadapt.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DeviceUtils
import adapt.MarginAdapt
import adapt.PaddingAdapt
import adapt.SpanCountAdapt

class ScreenAdaptHelper {

    private val inflaterMap by lazy {
        mutableMapOf<Int, ScreenAdaptLayoutInflater>()
    }

    fun inflate2(parent: ViewGroup, viewType: Int, layoutID: Int): View {
        val context = parent.context
        // There is one inflater per view type, built from the first parent's context and reused
        // afterwards.
        if (inflaterMap[viewType] == null) inflaterMap[viewType] =
            ScreenAdaptLayoutInflater(LayoutInflater.from(context), context)
        return inflaterMap[viewType]!!.inflate(layoutID, parent, false)
    }

    fun adaptHolder(holder: RecyclerView.ViewHolder) {
        // View types never passed to inflate2 have no records, so nothing is done.
        val inflater = inflaterMap[holder.itemViewType]?:return
        if (!DeviceUtils.shouldAdapt()) return
        for ((key, value) in inflater.adaptMap) {
            // Keys are "<view id>_<attribute name>"
            val l = key.split("_")
            val view = holder.itemView.findViewById<View>(l[0].toInt()) ?: continue
            when (l[1]) {
                inflater.marginAttr -> MarginAdapt(
                    view,
                    value[0],
                    value[1]
                ).adapt()
                inflater.paddingAttr -> PaddingAdapt(
                    view,
                    value[0],
                    value[1]
                ).adapt()
                inflater.spanCountAttr -> SpanCountAdapt(
                    view,
                    value[0],
                    value[1]
                ).adapt()
            }
        }
    }

}
