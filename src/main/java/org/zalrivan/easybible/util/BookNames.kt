/*
 * Lookup tables for numbered books. BOOK_GROUPS gives the numeral for a book id, and that numeral
 * indexes ROMAN_PREFIXES or ARABIC_NUMBERS for its written form.
 */
package org.zalrivan.easybible.util

import org.zalrivan.easybible.model.Book

/**
 * The numbered books (1 and 2 Samuel, 1 to 3 John...): which numeral each book id (0-based,
 * Genesis = 0) carries, and how that numeral is written before the name, in Roman and in Arabic
 * figures. The books to go grouped by name in the book grid.
 */
object BookNames {

    /** Per book id: its numeral, 0 for a book without one. */
    @JvmField
    val BOOK_GROUPS = IntArray(66).also {
        // Only ids 0..65 exist; an id outside that range throws. Every id not set here keeps 0.
        it[8] = 1; it[9] = 2        // Samuel
        it[10] = 1; it[11] = 2      // Kings
        it[12] = 1; it[13] = 2      // Chronicles
        it[45] = 1; it[46] = 2      // Corinthians
        it[51] = 1; it[52] = 2      // Thessalonians
        it[53] = 1; it[54] = 2      // Timothy
        it[59] = 1; it[60] = 2      // Peter
        it[61] = 1; it[62] = 2; it[63] = 3 // John (letters)
    }

    /**
     * Indexed by numeral. Entry 0 is empty, so a book without a numeral gets no prefix; book id 9
     * has numeral 2 and gives "II" here or "2" in ARABIC_NUMBERS.
     */
    @JvmField
    val ROMAN_PREFIXES = arrayOf("", "I", "II", "III")

    @JvmField
    val ARABIC_NUMBERS = arrayOf("", "1", "2", "3")

    /** The short form shown in a grid cell: the book's abbreviation, else its short name. */
    @JvmStatic
    fun getBookAbbreviation(book: Book): String =
        if (book.abbreviation.isNullOrEmpty()) book.shortName else book.abbreviation
}
