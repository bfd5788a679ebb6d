/*
 * On submit, stores the query as the activity keyword, logs an analytics event with the current
 * language and the query, and then runs the search; text changes alone do nothing.
 */
package org.zalrivan.easybible.ask

import android.os.Bundle
import com.lapism.searchView.SearchView
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils

class AskSearchQueryListener(val activity: AskSearchActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String) {}

    override fun onQueryTextSubmit(query: String) {
        activity.keyword = query
        App.instance.firebaseAnalytics.logEvent("问答搜索", Bundle().also {
            it.putString("语言", LanguageUtils.getCurrentLanguage())
            it.putString("关键词", query)
        })
        activity.search()
    }
}
