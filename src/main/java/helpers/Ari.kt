/*
 * Packs and unpacks verse addresses as single ints.
 */
package helpers

/**
 * A verse address packed in one int: book (0-based) in bits 16..23, chapter in bits 8..15 and
 * verse in bits 0..7. Chapter or verse 0 stands for "the whole chapter / book".
 */
object Ari {
    /**
     * Each part is masked to 0..255 first; for example, book 0, chapter 3, verse 16 packs to (3
     * shl 8) or 16 = 784.
     */
    @JvmStatic
    fun encode(bookId: Int, chapter_1: Int, verse_1: Int): Int =
        ((bookId and 0xff) shl 16) or ((chapter_1 and 0xff) shl 8) or (verse_1 and 0xff)

    @JvmStatic
    fun toBook(ari: Int): Int = (ari and 0xff0000) shr 16

    @JvmStatic
    fun toChapter(ari: Int): Int = (ari and 0xff00) shr 8

    @JvmStatic
    fun toVerse(ari: Int): Int = ari and 0xff
}
