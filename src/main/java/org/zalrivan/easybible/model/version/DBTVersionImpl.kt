/*
 * Adapts DBT volumes to the app's Version interface: each book from an old and a new volume gets
 * an integer index, and chapter and verse text are served by that index. The constructor fetches
 * both book lists once and fills three maps linking integer index, DBT string id and Book object.
 * All text reads go through getTextVerse, which fetches a chapter from DbtRepository, caches it
 * under a book-and-chapter key and records the chapter's verse count in the book. Footnote, cross
 * reference, pericope and range calls return empty results.
 */
package org.zalrivan.easybible.model.version

import helpers.Ari
import com.mitemex.dbt.model.Book as DbtBook
import com.mitemex.dbt.model.Verse
import dbtapi.DbtRepository
import java.util.Locale
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.FootnoteEntry
import org.zalrivan.easybible.model.PericopeBlock
import org.zalrivan.easybible.model.SingleChapterVerses
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.XrefEntry
import org.zalrivan.easybible.util.VerseSelection

class DBTVersionImpl (val mVersionDBT: MVersionDBT) : Version() {
    /**
     * Chapter cache keyed by the DBT book id and chapter number joined with "|"; entries are kept
     * for the object's lifetime.
     */
    var verseMap = HashMap<String, List<Verse>>()
    /**
     * Built with mutableMapOf, so iteration follows insertion order, old-volume books first;
     * getConsecutiveBooks depends on this.
     */
    var bookIntIdStringIdMap = mutableMapOf<Int, String>()
    var bookStringIdIntIdMap = mutableMapOf<String, Int>()
    var bookStringIdBook = mutableMapOf<String, Book>()
    var consecutiveBooksCache : Array<Book>? = null
    /**
     * First index given to new-volume books, so the old and new index ranges never overlap.
     */
    var newTOffset = 39
    var oldCount = 0
    var newCount = 0
    init {
        val dbtOldId = mVersionDBT.mVolumeOld?.damId
        val dbtNewId = mVersionDBT.mVolumeNew?.damId

        dbtOldId?.let {
            val oldBooks = DbtRepository.books.getBooks(it)
            if(oldBooks != null) {
                oldCount = oldBooks.size
                // Example: 39 old books take indices 0 to 38 and new books start at 39; 46 old
                // books push the start to 46.
                if(oldBooks.size > newTOffset) {
                    newTOffset = oldBooks.size
                }
                println("DBTVersionImpl ${mVersionDBT.locale}" + " Old Books " + oldBooks.size)
                oldBooks.forEachIndexed { i, bookEntry ->
                    bookIntIdStringIdMap[i] = bookEntry.bookId
                    bookStringIdIntIdMap[bookEntry.bookId] = i
                    val bookObj = Book()
                    bookObj.bookId = i
                    bookObj.shortName = bookEntry.bookName
                    bookObj.abbreviation = ""
                    bookObj.chapter_count = bookEntry.numberOfChapters.toInt()
                    // verse counts start at 0 and are filled in when a chapter is loaded
                    bookObj.verse_counts = IntArray(bookObj.chapter_count) { 0 }
                    bookStringIdBook[bookEntry.bookId] = bookObj
                }
            }
        }
        // New-volume books are numbered after the old range; with no old volume they still start
        // at 39.
        dbtNewId?.let {
            val newBooks = DbtRepository.books.getBooks(it)
            if(newBooks != null) {
                newCount = newBooks.size
                newBooks.forEachIndexed { i, bookEntry ->
                    bookIntIdStringIdMap[i + newTOffset] = bookEntry.bookId
                    bookStringIdIntIdMap[bookEntry.bookId] = i + newTOffset
                    val bookObj = Book()
                    bookObj.bookId = i + newTOffset
                    bookObj.shortName = bookEntry.bookName
                    bookObj.abbreviation = ""
                    bookObj.chapter_count = bookEntry.numberOfChapters.toInt()
                    bookObj.verse_counts = IntArray(bookObj.chapter_count) { 0 }
                    bookStringIdBook[bookEntry.bookId] = bookObj
                }
            }
        }
    }
    private fun convertDbt(book : Book, bookId: Int, bookEntry : DbtBook) {
        book.bookId = bookId
        book.shortName = bookEntry.bookName
        book.abbreviation = ""
        book.chapter_count = bookEntry.numberOfChapters.toInt()
        val countSrc = bookEntry.numberOfChapters
        val countArray = IntArray(countSrc.toInt())
        for(i in 0 until countSrc) {
            countArray[i.toInt()] = 1
        }
        book.verse_counts = countArray
    }
    fun getBookByStringBookId(stringBookId: String): Book? {
        return bookStringIdBook[stringBookId]
    }

    /**
     * Returns the verses of a chapter, loading them from the DBT volume and caching them
     */

    private fun getTextVerse(bookId: String, chapterId: String, bookIndex0: Int): List<Verse> {
        // Chapter arrives as a decimal string, so chapter 3 of a book is cached once under that
        // book's id joined to "3".
        val key = "$bookId|$chapterId"

        val getTextVerse = verseMap[key]

        if(getTextVerse != null) {
            return getTextVerse
        }
        // Indices below newTOffset read the old volume, falling back to the new one when there is
        // no old volume; other indices read the new volume. With newTOffset 39, index 40 reads the
        // new volume. With no volume the empty list makes callers treat the chapter as missing.
        val dbtId = if(bookIndex0 < newTOffset) mVersionDBT.mVolumeOld?.damId ?: mVersionDBT.mVolumeNew?.damId else mVersionDBT.mVolumeNew?.damId
        dbtId ?: return listOf()

        val result = DbtRepository.verses.getVerses(dbtId, bookId, chapterId)
        // A null result is not cached, so the next call asks the repository again.
        if(result != null) {
            verseMap[key] = result
            // chapterId is 1-based; a chapter outside the book's chapter_count is still cached but
            // its count is not recorded.
            val chapterIndex0 = chapterId.toInt() - 1
            // Every caller passes a string id taken from bookIntIdStringIdMap, which init fills
            // together with this map, so the entry exists.
            val bookInTable = bookStringIdBook[bookId]!!
            val verseCounts = bookInTable.verse_counts
            if(verseCounts != null && verseCounts.size != 0) {
                if(chapterIndex0 >= 0 && chapterIndex0 < verseCounts.size) {
                    verseCounts[chapterIndex0] = result.size
                }
            }
        }
        return result ?: emptyList()
    }


    /**
     * Converts the internal book index to the DBT string book id, then returns the text of the verse
     */
    private fun getVerses(intBookId : Int, chapter_1 : Int, verse_1 : Int) : String? {
        val bookId = bookIntIdStringIdMap[intBookId] ?: return ""
        val db = getTextVerse(bookId, "$chapter_1", intBookId)
        if(db.isEmpty()) {
            return ""
        }
        // verse_1 is 1-based: with 10 verses, 10 reads index 9, while 0 or 11 gives "".
        if(verse_1 > db.size || verse_1 <= 0) {
            return ""
        }
        return db[verse_1 - 1].verseText
    }
    override fun getBook(bookId: Int): Book? {
        val intIdFinal = if(bookId < 0) 0 else bookId
        bookIntIdStringIdMap[intIdFinal] ?: return null
        return bookStringIdBook[bookIntIdStringIdMap[bookId]]
    }

    fun getBookIndex(stringBookId: String): Int {
        // Unknown ids map to 0, the same index as the first book.
        return bookStringIdIntIdMap[stringBookId] ?: 0
    }
    override fun getConsecutiveBooks(): Array<Book> {
        // Built once on first call and reused, since the book maps are not changed after
        // construction.
        if(consecutiveBooksCache == null) {
            consecutiveBooksCache = Array(bookStringIdBook.size) { Book() }
            var index = 0
            // Insertion order puts old-volume books before new ones, so index order matches
            // reading order.
            for(v in bookIntIdStringIdMap) {
                consecutiveBooksCache!![index] = bookStringIdBook[v.value]!!
                index++
            }
        }
        return consecutiveBooksCache!!
    }

    override fun getFirstBook(): Book {
        val c = consecutiveBooks
        // With no volumes loaded, a blank book with no chapters is returned rather than failing.
        if(c.isEmpty()) {
            val book = Book()
            book.bookId = 0
            book.shortName = ""
            book.chapter_count = 0
            book.verse_counts = intArrayOf()
            book.abbreviation = ""
            return book
        } else {
            return consecutiveBooks[0]
        }
    }

    override fun getFootnoteEntry(arif: Int): FootnoteEntry {
        // Returns a new empty entry for every reference.
        return FootnoteEntry()
    }

    override fun getLocale(): String {
        return mVersionDBT.locale ?: ""
    }

    override fun getLongName(): String {
        return mVersionDBT.longName ?: ""
    }

    override fun getMaxBookIdPlusOne(): Int {
        if(consecutiveBooks.isEmpty()) {
            return 0
        } else {
            // Example: 27 new books starting at 39 end at id 65, giving 66.
            return consecutiveBooks[consecutiveBooks.size - 1].bookId + 1
        }
    }

    override fun getShortName(): String {
        return mVersionDBT.shortName ?: ""
    }

    override fun getXrefEntry(arif: Int): XrefEntry? {
        return XrefEntry()
    }

    override fun loadChapterText(book: Book, chapter_1: Int): SingleChapterVerses? {
        val bookId = bookIntIdStringIdMap[book.bookId] ?: return null
        val db = getTextVerse(bookId, "$chapter_1", book.bookId)
        if(db.isEmpty()) {
            return null
        }

        // The returned object reads from the cached list; verse_0 is 0-based and out-of-range
        // indices give "".
        return object : SingleChapterVerses() {
            val textVerse = db
            override fun getVerse(verse_0: Int): String {
                if(verse_0 < 0 || verse_0 >= textVerse.size) {
                    return ""
                }
                return textVerse[verse_0].verseText!!
            }

            override fun getVerseCount(): Int {
                return textVerse.size
            }
        }
    }

    override fun loadChapterTextLowercased(book: Book, chapter_1: Int): SingleChapterVerses? {
        val bookId = bookIntIdStringIdMap[book.bookId] ?: return null
        val db = getTextVerse(bookId, "$chapter_1", book.bookId)
        if(db.isEmpty()) {
            return null
        }

        return object : SingleChapterVerses() {
            val textVerse = db
            override fun getVerse(verse_0: Int): String {
                if(verse_0 < 0 || verse_0 >= textVerse.size) {
                    return ""
                }
                // Lowercases with the device default locale, not the version's locale.
                return textVerse[verse_0].verseText!!.lowercase(Locale.getDefault())
            }

            override fun getVerseCount(): Int {
                return textVerse.size
            }
        }
    }

    override fun loadChapterTextLowercasedWithoutSplit(book: Book, chapter_1: Int): String {
        bookIntIdStringIdMap[book.bookId] ?: return ""
        val db = getTextVerse(bookIntIdStringIdMap[book.bookId]!!, "$chapter_1", book.bookId)
        if(db.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        // Joins verses with "\n" between them and none after the last, so three verses give two
        // newlines; a null verse text adds nothing.
        db.forEachIndexed { index, verse ->
            if(index == db.size - 1) {
                sb.append(verse.verseText?.lowercase(Locale.getDefault()) ?: "")
            } else {
                sb.append(verse.verseText?.lowercase(Locale.getDefault()) ?: "")
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    override fun loadPericope(
        bookId: Int,
        chapter_1: Int,
        aris: IntArray?,
        pericopeBlocks: Array<PericopeBlock?>?,
        max: Int
    ): Int {
        // Reports zero blocks and leaves the given arrays as they are.
        return 0
    }

    override fun loadVerseText(ari: Int): String? {
        // Bits 16 to 23 give the book index and the low 8 bits the verse, so 0x020305 gives book 2
        // and verse 5; the chapter comes from Ari.toChapter.
        val b = (ari and 0xff0000) shr 16
        val c = Ari.toChapter(ari)
        val v = ari and 0xff
        return getVerses(b, c, v)
    }

    override fun loadVersesByAriRanges(
        ariRanges: VerseSelection?,
        result_aris: VerseSelection?,
        result_verses: MutableList<String?>?
    ): Int {
        // Reports zero verses and leaves the result containers as they are.
        return 0
    }

    override fun loadVerseText(book: Book, chapter_1: Int, verse_1: Int): String? {
        // verse_1 is 1-based, as getVerses expects.
        return getVerses(book.bookId, chapter_1, verse_1)
    }
}
