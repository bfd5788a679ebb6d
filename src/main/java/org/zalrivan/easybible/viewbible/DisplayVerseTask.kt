/*
 * Runnable that flashes the first verse number in verseList in the fragment. It does so only when
 * packRgb of book, chapter and that verse equals verseId's low 16 bits OR'd with the current book
 * id's low 8 bits shifted into bits 16–23.
 */
package org.zalrivan.easybible.viewbible

import app.analytics.HistoryTrimmer
import org.zalrivan.easybible.model.Book

class DisplayVerseTask(private val verseId: Int, private val book: Book, private val chapter: Int, private val verseList: List<*>, private val fragment: ViewBibleFragment) : Runnable {

    override fun run() {
        println("displayAsync: verse_1:" + (verseId and 0xff))
        // Highlight only while the packed verse id still matches the fragment's current book
        if (
            HistoryTrimmer.packRgb(
                book.bookId,
                chapter, (verseList[0] as Number).toInt()
            ) == (verseId and 0xffff or (fragment.currentBook?.bookId!! and 0xff shl 16))
        ) {
            fragment.flashVerse((verseList[0] as Number).toInt())
        }
    }
}
