/*
 * Click handler for two lists, where kind decides how the untyped holder and target are cast. For
 * kind 0 it starts an activity from DetailIntents for the first parsed verse key of the clicked
 * Marker. Any other kind moves the selected book in a GridBookFragment grid and passes the book on
 * to a GotoFragment parent.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import intents.DetailIntents
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.gotobible.GridBookFragment

internal class ItemClickListener(private val adapter: BaseListAdapter<*>, private val holder: Any, private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                adapter.run {
                    val checkHolder = holder as BaseViewHolder
                    val checkTarget = target as HighlightListActivity
                    // layoutPosition is read at click time, so the item matches the row's current
                    // place in the list. A marker with an empty bcvArray does nothing.
                    val item = items[checkHolder.layoutPosition] as Marker
                    if (item.bcvArray.size > 0)
                        checkTarget.startActivity(
                            DetailIntents.newIntent(
                                VerseUtils.parseVerseKey(item.bcvArray[0])
                            )
                        )

                }
            }

            else -> {
                (adapter as GridBookFragment.ListAdapter2).run {
                    val checkHolder = (holder as GridBookFragment)
                    val checkTarget = target as Book
                    // The old selection's row is redrawn before the field changes and the new
                    // one's after, so both rows repaint with the right highlight.
                    notifyItemChanged(checkHolder.books!!.indexOf(checkHolder.selectedBook))
                    checkHolder.selectedBook = checkTarget
                    notifyItemChanged(checkHolder.books!!.indexOf(checkHolder.selectedBook!!))

                    val parent = checkHolder.parentFragment
                    if (parent is GotoFragment) {
                        parent.selectBookFromList(checkTarget)
                    }
                }
            }

        }
    }

}
