/*
 * Keeps the fragment's checkedVerses list, which holds one-based verse numbers, in step with a
 * verse checkbox, then enables the done action only while at least one verse is checked.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.widget.CompoundButton
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class VerseCheckedChangeListener(
    private val fragment: GridVerseFragment,
    private val position: Int,
    private val holder: BaseViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val checkList = fragment.checkedVerses
        // The contains checks stop a repeated checked or unchecked event from adding a verse twice
        // or removing it twice.
        if (isChecked && !checkList.contains(position + 1)) {
            checkList.add(holder.layoutPosition + 1)
        }
        if (!isChecked && checkList.contains(position + 1)) {
            checkList.remove(holder.layoutPosition + 1)
        }
        fragment.setDoneEnabled(checkList.isNotEmpty())
    }

}
