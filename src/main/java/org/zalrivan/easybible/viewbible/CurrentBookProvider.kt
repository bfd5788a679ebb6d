/*
 * Supplier callback that reads the fragment's currentBook at each call, so callers get its latest
 * value, null included.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.model.Book

internal class CurrentBookProvider(private val fragment: ViewBibleFragment) : () -> Book? {
    override fun invoke(): Book? {
        val book: Book? = fragment.currentBook
        return book
    }
}
