/*
 * Builds the text for the selected verses of the current chapter: each verse is read from the
 * lsSplit0 view and stripped of markup, then a reference line and the AppConfig version short name
 * are added, and the whole string passes through TextConverter.uni2app.
 */
package org.zalrivan.easybible.viewbible

import app.analytics.MarkerUtils
import app.dao.PrefsStore
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.util.TextConverter
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.view.VersesView

internal class VersesSelectedText(private val fragment: ViewBibleFragment) : (VerseSelection, Boolean) -> String {
    override fun invoke(selection: VerseSelection, pref: Boolean): String {
        val selectedVerses: VerseSelection = selection
        // Read from PrefsStore on every call, default false, so a changed setting applies to the
        // next call.
        val prefVerbose: Boolean = PrefsStore.getBooleanPref(fragment.getString(R.string.pref_always_verbose_verses), false)
        val currentChapter: Int = fragment.currentChapter
        val currentBook: Book = fragment.currentBook!!
        var ref: String? = MarkerUtils.formatSelection(selectedVerses, currentChapter, currentBook)?.toString()
        val sb: java.lang.StringBuilder = java.lang.StringBuilder()
        val version: Version? = AppConfig.internalVersion
        var i: Int = 0
        val selectionCount: Int = selectedVerses.size
        // Verse numbers appear only when this preference is on and two or more verses are
        // selected; for example, verses 3 and 4 give "\n3 text3\n4 text4" before the reference
        // line.
        if (prefVerbose && selectionCount > 1) {
            sb.append('\n')
            while (i < selectionCount) {
                val selected: Int = selectedVerses.values[i]
                val currentSourceVerse: String? = fragment.requireView().findViewById<VersesView>(R.id.lsSplit0).getCurrentVerse(selected)
                // A verse the view returns null for is skipped, so it gets neither a number nor a
                // line.
                if (currentSourceVerse != null) {
                    sb.append(selected).append(' ').append(TextHelper.stripMarkup(currentSourceVerse))
                    if (i != selectionCount - 1) {
                        sb.append('\n')
                    }
                }
                i++
            }
        } else {
            while (i < selectionCount) {
                val selected: Int = selectedVerses.values[i]
                val currentSourceVerse: String? = fragment.requireView().findViewById<VersesView>(R.id.lsSplit0).getCurrentVerse(selected)
                if (currentSourceVerse != null) {
                    // The newline goes before every verse after the first, so a single verse gives
                    // only its text with no leading break.
                    if (i != 0) {
                        sb.append('\n')
                    }
                    sb.append(TextHelper.stripMarkup(currentSourceVerse))
                }
                i++
            }
        }
        // The reference comes last, on its own line, followed by a space and the short name only
        // when the version has one, as in "text\nref short".
        sb.append("\n")
        sb.append(ref)
        val shortName: String? = version?.shortName
        if (shortName != null) {
            sb.append(" ")
            sb.append(shortName)
        }
        return TextConverter.getInstance().uni2app(sb.toString())
    }
}
