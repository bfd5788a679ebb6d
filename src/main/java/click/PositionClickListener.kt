/*
 * The position is read at click time, not at bind time, so a row that has moved since binding
 * reports where it is now.
 */
package click

import android.view.View
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.more.LanguageAdapter

/**
 * Click on a list row: hands the adapter the holder's current position and the row. kind 1 is a
 * row of a LanguageAdapter (chooses that language).
 */
class PositionClickListener(
    private val adapter: Any,
    private val holder: BaseViewHolder,
    private val row: View,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.adapterPosition
        // -1 is RecyclerView's NO_POSITION, given while the holder has no adapter position, for
        // example after its item was removed; the click is then ignored.
        if (position == -1) {
            return
        }
        // Kinds other than 1 do nothing.
        when (kind) {
            1 -> (adapter as LanguageAdapter).selectLanguage(position, row)
        }
    }
}
