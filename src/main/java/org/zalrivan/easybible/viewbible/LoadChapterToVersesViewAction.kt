/*
 * Carries chapter data loaded off the main thread and, when invoked, pushes it into a VersesView;
 * displayChapterOk calls it through Dispatchers.Main.
 */
package org.zalrivan.easybible.viewbible

import helpers.Ari
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.PericopeBlock
import org.zalrivan.easybible.model.SingleChapterVerses
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.view.VersesView

internal class LoadChapterToVersesViewAction(
    private val versesView: VersesView?,
    private val version: Version,
    private val retainSelectedVerses: Boolean,
    private val book: Book,
    private val chapter: Int,
    private val pericopeAris: IntArray,
    private val pericopeBlocks: Array<PericopeBlock?>,
    private val nblock: Int,
    private val verses: SingleChapterVerses,
    private val versionId: String?
) : () -> Unit {
    override fun invoke() {
        // The version is set before setChapter, which also receives it.
        versesView?.version = version
        versesView?.setChapter(
            retainSelectedVerses,
            Ari.encode(book.bookId, chapter, 1),
            pericopeAris,
            pericopeBlocks,
            nblock,
            verses,
            version,
            versionId!!,
            1.0f,
            0,
            null
        )
    }
}
