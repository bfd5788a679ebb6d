/*
 * Toggles one verse in the fragment's checkedVerses list when its cell is tapped. It then updates
 * the done action, publishes the new count, and sets the checkbox to match the list.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.view.View
import kotlinx.android.synthetic.main.item_grid_verse.view.*
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class VerseClickListener(
    private val fragment: GridVerseFragment,
    private val position: Int,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val checkList = fragment.checkedVerses
        if (checkList.contains(position + 1)) {
            checkList.remove(holder.layoutPosition + 1)
        } else {
            checkList.add(holder.layoutPosition + 1)
        }
        fragment.setDoneEnabled(checkList.isNotEmpty())
        // Publishes the count of checked verses, so three checked verses give 3.
        fragment.selectionLiveData.value = checkList.size
        // If a VerseCheckedChangeListener is attached to this box, its contains checks find the
        // list already updated and make no second change.
        holder.containerView.cb_verse.isChecked = checkList.contains(position + 1)
    }
}
