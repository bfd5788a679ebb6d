/*
 * Opens the passage for a tapped search result. It turns the result's book order into a book
 * index, adjusted for New Testament volumes, and packs it with the chapter and verse through
 * HistoryTrimmer.packRgb. It then starts the detail screen with the current version's data, hides
 * the parent search fragment and logs the language and keyword to analytics.
 */
package org.zalrivan.easybible.viewbible.search

import android.os.Bundle
import android.view.View
import com.mitemex.dbt.model.TextSearchResult
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.HistoryTrimmer
import intents.DetailIntents
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils

/**
 * Click listener for all search [TextSearchResult]s
 */
class SearchResultClickListener(
    private val result: TextSearchResult,
    private val page: BibleSearchPageFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any exception is caught and dropped, such as a non-numeric id or a null current version
        // reaching !!. Steps already done stay done, and the rest are skipped.
        try {
            result.run {
                // bookOrder counts from 1, so "41" gives 40. If the seventh DAM id character is N,
                // it then becomes 40 - 15 = 25.
                var bookIdInt = this.bookOrder.toInt() - 1
                // The seventh character of the DAM id marks a New Testament volume
                if (this.damId.length > 6) {
                    if (damId.substring(6, 7) == "N") {
                        bookIdInt -= 15
                    }
                }

                val passage = HistoryTrimmer.packRgb(
                        bookIdInt,
                        this.chapterId.toInt(),
                        this.verseId.toInt())

                val mVersion = page.getCurrentMVersion()
                val bookId = this.bookId

                page.startActivity(DetailIntents.newIntent(
                        bookId,
                        mVersion!!.locale,
                        mVersion.shortName,
                        mVersion.longName,
                        passage,
                        mVersion.versionId))

                page.activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.hide(page.parentFragment!!)
                        ?.commit()

                val keyword = page.keyWord
                val analytics: FirebaseAnalytics = App.instance.firebaseAnalytics
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.currentLanguage())
                bundle.putString("关键词", keyword)
                analytics.logEvent("读经搜索", bundle)
            }
        } catch (e: Exception) {
        }
    }
}
