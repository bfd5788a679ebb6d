/*
 * Shows the labels as a list to pick from. Each row displays a label's name, and a click hands
 * that label back to the activity through LabelSelectClickListener. One ScreenAdaptHelper is built
 * lazily on first use and shared by all rows, both to inflate them and to adapt them on bind. The
 * constructor's list is loaded once through replaceItems.
 */
package org.zalrivan.easybible.viewbible

import android.view.ViewGroup
import android.widget.TextView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Label
import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import java.util.ArrayList

class LabelListAdapter(labels: ArrayList<Label>, val activity: LabelListActivity) : BaseListAdapter<Label>() {

    val screenAdaptHelper: Lazy<ScreenAdaptHelper> = lazy(LabelListScreenAdaptHelperFactory)

    init {
        replaceItems(labels)
    }

    override fun getItemLayoutId(): Int = R.layout.item_label_list

    override fun convert(holder: BaseViewHolder, item: Label) {
        screenAdaptHelper.value.adaptHolder(holder)
        holder.containerView.findViewById<TextView>(R.id.tv_label_title).text = item.name
        holder.itemView.setOnClickListener(
            LabelSelectClickListener(
                activity,
                item
            )
        )
    }

    /**
     * Inflation goes through the helper's inflate2 instead of the base adapter's default.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(screenAdaptHelper.value.inflate2(parent, viewType, itemLayoutId))
    }
}
