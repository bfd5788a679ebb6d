/*
 * DiffUtil pairs old and new labels by flag, so a renamed or reordered label updates in place; a
 * change in any field other than name or labelOrder counts as unchanged.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import org.zalrivan.easybible.model.Label

/** Rows of the label list are the same label by flag, and unchanged while name and order are. */
class LabelDiffCallback : DiffUtil.ItemCallback<Label>() {
    override fun areItemsTheSame(oldItem: Label, newItem: Label): Boolean = oldItem.flag == newItem.flag

    override fun areContentsTheSame(oldItem: Label, newItem: Label): Boolean =
        oldItem.name == newItem.name && oldItem.labelOrder == newItem.labelOrder
}
