/*
 * Keeps one book highlighted in the book grid by refreshing the old and new cells, then hands the
 * picked book to a parent GotoFragment.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.view.View
import org.zalrivan.easybible.model.Book

class BookClickListener(private val adapter: GridBookFragment.GridAdapter, private val fragment: GridBookFragment, private val book: Book) : View.OnClickListener {
  override fun onClick(v: View?) {
    // The old cell is refreshed before selectedBook changes, since the index is looked up from it.
    adapter.notifyItemChanged(fragment.books!!.indexOf(fragment.selectedBook))
    fragment.selectedBook = book
    adapter.notifyItemChanged(fragment.books!!.indexOf(fragment.selectedBook!!))
    if (fragment.parentFragment is GotoFragment) {
      (fragment.parentFragment as GotoFragment).selectBookFromList(book)
    }
  }
}
