/*
 * Shows the detail text of one help guide. doData fetches a stylesheet and the guide's HTML at the
 * same time, renders them into styled text off the main thread and puts it in the text view. The
 * companion fields cache the CSS, HTML and rendered text, so a recreated instance shows the text
 * without another request. Read-setting and night-mode observers restyle the page, and on tablets
 * a configuration change renders the cached HTML again.
 */
package org.zalrivan.easybible.more

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import ui.base.BaseActivity
import cn.callarel.nightmodel.NightModelManager
import cn.callarel.nightmodel.utils.NightMode
import extensions.prepareHtml
import extensions.resetTextStyle
import app.html.HtmlRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.HtmlHttpClient
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingLayout
import theme.ThemeApplier

@NightMode
class UseHelpDetailActivity : BaseActivity() {
    /**
     * Shared by every instance. doData and onConfigurationChanged set these fields and finish
     * clears them, so they survive a recreated activity but not a closed page.
     */
    companion object {
        var cssText: String? = null
        var htmlContent: String? = null
        var spannedContent: CharSequence? = null
    }

    override fun getPageTitle() = "使用帮助阅读页"

    /**
     * Clearing the cache before super.finish means the next guide opened fetches its own content
     * instead of showing this one.
     */
    override fun finish() {
        htmlContent = null
        cssText = null
        spannedContent = null
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_help_detail)

        val scrollPos = savedInstanceState?.getInt("lastScrollY") ?: 0

        supportActionBar?.title = null
        val loadingLayout = findViewById<LoadingLayout>(R.id.loading_layout)
        // Retry runs the full fetch again, including the CSS request.
        loadingLayout.setRetryClickListener { doData() }
        // Reuse the text rendered on an earlier visit while it is still cached
        if (!spannedContent.isNullOrEmpty() && cssText != null && htmlContent != null) {
            findViewById<TextView>(R.id.tv_text).text = spannedContent
        } else {
            doData()
        }

        findViewById<ImageView>(R.id.iv_read_setting).setOnClickListener(MoreClickListener(this, 0))
        val themeConfigBuilder = ThemeApplier.Builder(this)
        themeConfigBuilder.statusBarColorAttr = R.attr.readStatusBarColor
        themeConfigBuilder.add(R.attr.readToolbarBackground, findViewById<Toolbar>(R.id.toolbar))
        themeConfigBuilder.add(R.attr.readBackground, window.decorView)
        // The read-setting listener below changes only the text view, and theme changes go to this
        // applier.
        val themeConfig = ThemeApplier(themeConfigBuilder)
        val readSettingListener = object : ReadSettings.ReadSettingListener {
            override fun onReset() {
                resetTextStyle(findViewById<TextView>(R.id.tv_text))
            }

            override fun onLineSpacingChanged(lineSpacing: Float) {
                findViewById<TextView>(R.id.tv_text).setLineSpacing(0f, lineSpacing)
            }

            override fun onTypefaceChanged(typeface: Typeface) {
                findViewById<TextView>(R.id.tv_text).typeface = typeface
            }

            override fun onThemeChanged(theme: Int) {
                themeConfig.applyTheme(theme)
            }
        }
        ReadSettings.observe(this, readSettingListener, true)

        // The back icon is loaded again on each night-mode change, before refreshNightMode runs.
        NightModelManager.observe(this) {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                ResourceUtils.getDrawableWithContext(R.drawable.ic_back, null)
            refreshNightMode()
        }
    }

    fun doData() {
        // Under supervisorScope a failed async child does not cancel its sibling. Its exception is
        // thrown at await and caught below.
        lifecycleScope.launch { supervisorScope {
            val loadingLayout = findViewById<LoadingLayout>(R.id.loading_layout)
            loadingLayout.showErrorChild()
            // Both requests start before either is awaited, so they run at the same time.
            val cssDeferred = async(context = Dispatchers.Default) {
                HtmlHttpClient.HtmlFetcher.fetchHtml("https://app.example/file/css/${LanguageUtils.getLanguageCode()}/guid.css")
            }
            val deferred = async(context = Dispatchers.Default) {
                // A missing "id" extra sends an empty id.
                val id = intent.getStringExtra("id") ?: ""
                ApiManager.getService().getGuideDetails(id)
            }
            try {
                val response = deferred.await()
                // Only code 200 counts as success. The CSS is awaited only in this branch, and any
                // other code shows the network-state view.
                if (response.code() == 200) {
                    cssText = cssDeferred.await()
                    htmlContent = prepareHtml(response.body()?.result?.content)
                    // Rendering runs on Dispatchers.Default. Trailing newlines are removed first,
                    // then full-width spaces, carriage returns and byte-order marks at either end,
                    // so "text\n\n" becomes "text".
                    val lastTrimmed = async(context = Dispatchers.Default) {
                        HtmlRenderer().toSpannable(htmlContent, cssText)
                    }.await().trimEnd('\n')
                        .trim('　', '\r', '\uFEFF')
                    spannedContent = lastTrimmed
                    findViewById<TextView>(R.id.tv_text).text = spannedContent
                    loadingLayout.showExtraChildren()
                } else {
                    loadingLayout.showByNetworkState()
                }
            } catch (e: Exception) {
                // Any exception from either request or from rendering ends here.
                loadingLayout.showByNetworkState()
            }
        } }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On phones the text already shown stays as it is.
        val isTablet = App.instance.isTablet()
        if (!isTablet) return
        // Render the loaded guide again for the new configuration
        if (findViewById<LoadingLayout>(R.id.loading_layout)
                .isAllChildrenHidden() && !cssText.isNullOrEmpty() && !htmlContent.isNullOrEmpty()
        ) {
            // Cancelling the earlier job lets only the latest render write the text.
            contentJob?.cancel()
            contentJob = lifecycleScope.launch {
                val contentDef = async(context = Dispatchers.Default) {
                    HtmlRenderer().toSpannable(
                        htmlContent,
                        cssText
                    )
                }
                val lastTrimmed = contentDef.await().trimEnd('\n')
                    .trim('　', '\r', '\uFEFF')
                spannedContent = lastTrimmed
                findViewById<TextView>(R.id.tv_text).text = spannedContent
            }
        }
    }

    /**
     * Holds the tablet re-render job so that a later configuration change can cancel it.
     */
    private var contentJob: Job? = null
}
