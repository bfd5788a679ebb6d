/*
 * Shows a list of the app's supported languages: onCreate fills the RecyclerView with a
 * LanguageAdapter over the locales from LanguageUtils.
 */
package org.zalrivan.easybible.more

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LanguageUtils

class LangActivity : BaseActivity() {
    override fun getPageTitle(): String {
        return "设置切换语言页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds all rows after any configuration change, on phones as well as tablets.
        findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lang)
        // asList wraps the locale array as a read-only list without copying it.
        findViewById<RecyclerView>(R.id.rv_list).adapter =
            LanguageAdapter(LanguageUtils.getAppSupportLocales().asList())
    }
}
