/*
 * Adapts a book, chapter and verse-list callback into a coroutine launched in the fragment's scope
 * that runs gotoSelectedVerses.
 */
package org.zalrivan.easybible.viewbible

import kotlinx.coroutines.launch
import org.zalrivan.easybible.model.Book

internal class BGotoClickCallback(private val fragment: ViewBibleFragment) : (Book, Int, List<Int>) -> Unit {
    override fun invoke(book: Book, chapter: Int, selectedVerses: List<Int>) {
        fragment.launch { gotoSelectedVerses(selectedVerses, book, fragment, chapter) }
    }
}
