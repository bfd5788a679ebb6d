/*
 * Displays a chapter of the fragment's current book. It records the requested chapter, loads it on
 * the IO dispatcher through displayChapterOk, then clamps chapter and verse to the book's counts,
 * scrolls the verse list and updates the toolbar reference. A failed load or an exception shows
 * the loading layout's network-state view and yields 0.
 */
package org.zalrivan.easybible.viewbible

import kotlin.jvm.internal.Ref
import helpers.Ari
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.VersesView

/**
 * Returns 0 when the chapter fails to load; otherwise the ari packing (book 0) of the clamped chapter
 * and verse, so callers can tell the two apart.
 */
internal suspend fun runDisplayAsync(fragment: ViewBibleFragment, chapter: Int, verse: Int, uncheckAllVerses: Boolean): Int {
    var chapterPlace = fragment.setCurrentChapter(chapter)

    fragment.updateNavButtons()
    // Default to verse 1
    var verse1 = verse
    if (verse1 < 1) verse1 = 1
    fragment.view?.findViewById<LoadingLayout?>(R.id.loading_layout1)?.showErrorChild()
    val failedPlace = chapterPlace
    try {
        val displayResult = withContext(Dispatchers.IO) {
            displayChapterOk(fragment, Ref.IntRef().apply { element = chapterPlace }, failedPlace, uncheckAllVerses)
        }
        if (!displayResult) {
            fragment.view?.findViewById<LoadingLayout?>(R.id.loading_layout1)
                ?.showByNetworkState()
            LogUtils.d("displayAsync : load error")
            return 0
        }
    } catch (ignored: Exception) {
        ignored.printStackTrace()
        fragment.view?.findViewById<LoadingLayout?>(R.id.loading_layout1)
            ?.showByNetworkState()
        return 0
    }

    try {
        // Only upper bounds are clamped. For example, chapter 60 in a 50-chapter book becomes 50,
        // and verse 40 with verse_counts[49] = 26 becomes 26, giving Ari.encode(0, 50, 26);
        // exceptions here are swallowed and leave the values unclamped.
        if (chapterPlace > fragment.currentBook!!.chapter_count)
            chapterPlace = fragment.currentBook!!.chapter_count
        if (verse1 > fragment.currentBook!!.verse_counts[chapterPlace - 1])
            verse1 = fragment.currentBook!!.verse_counts[chapterPlace - 1]
    } catch (ignored: Exception) {
    }

    fragment.view?.findViewById<LoadingLayout?>(R.id.loading_layout1)
        ?.showExtraChildren()
    val vl = fragment.view?.findViewById<VersesView?>(R.id.lsSplit0)
    // Posting defers the scroll to the view's UI queue, and nothing is scrolled when the view is
    // absent.
    vl?.post(ScrollVersesRunnable(fragment, Ref.IntRef().apply { element = verse1 }))
    val ref = fragment.currentBook!!.reference(chapterPlace)
    // Non-breaking spaces keep the reference from wrapping between words.
    fragment.toolbarGoto.text = ref.replace(' ', '\u00a0')
    return Ari.encode(0, chapterPlace, verse1)
}
