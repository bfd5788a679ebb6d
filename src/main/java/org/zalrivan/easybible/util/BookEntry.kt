/*
 * Sort key for the book grid: a book with its base name and numeral, ordered by
 * BookEntryComparator.
 */
package org.zalrivan.easybible.util

import org.zalrivan.easybible.model.Book

/**
 * A book in the book grid when numbered books are grouped: its name without the numeral, and the
 * numeral (sortIndex, 0 for none).
 */
class BookEntry {
    lateinit var book: Book
    var name: String = ""
    var sortIndex: Int = 0
}

/** Orders book entries by name, then by numeral, so 1 and 2 Samuel stand side by side. */
class BookEntryComparator : Comparator<BookEntry> {
    override fun compare(a: BookEntry, b: BookEntry): Int {
        // Case-insensitive, so "samuel" and "Samuel" tie and the numeral decides. A book without a
        // numeral (0) comes before numbered books of the same name.
        val byName = a.name.compareTo(b.name, ignoreCase = true)
        return if (byName != 0) byName else a.sortIndex.compareTo(b.sortIndex)
    }
}
