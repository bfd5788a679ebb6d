/*
 * Runs the settings screen, whose entries open other screens or web pages, clear caches and,
 * outside release builds, switch the backend server. The activity is its own main-thread coroutine
 * scope. Cache and data wipes are launched from click listeners and move to the IO dispatcher only
 * for Glide's disk cache; onDestroy cancels them along with the scope. The about entry's dot
 * follows a stored update flag that is re-read in onResume, and the survey entry's dot follows
 * SurveyUtil.surveyVisited. Switching servers records the target server type, wipes caches,
 * databases, login and shared preferences, then writes the recorded type back.
 */
package org.zalrivan.easybible.more

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import ui.base.BaseActivity
import com.bumptech.glide.Glide
import app.analytics.ToastHelper
import extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.BuildConfig
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.ContextHelper
import org.zalrivan.easybible.view.DotTextView
import org.zalrivan.easybible.view.LanguageUtils
import java.io.File

class AppSettingsActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Backed by the update_able key in the AppUpdater preference file, defaulting to false.
     */
    private val mHasUpdate: Boolean by BooleanPreference(false, "update_able", "AppUpdater")
    /**
     * Holds the server type picked by the switch entry; cleanAppData writes it back after wiping
     * preferences, so it must be set before that call.
     */
    var previousServerType: String? = null

    companion object {
        /**
         * Deletes the internal cache, external cache and files directories. The external cache
         * path is null when that storage is unavailable; it then becomes an empty string and is
         * filtered out.
         */
        fun clearCacheFolders(activity: AppSettingsActivity) {
            val files = arrayOf(
                App.instance.cacheDir.absolutePath,
                App.instance.externalCacheDir?.absolutePath ?: "",
                App.instance.filesDir.absolutePath
            )
            for (f in files.filter { !TextUtils.isEmpty(it) }) {
                val fileOrDirectory = com.blankj.utilcode.util.FileUtils.getFileByPath(f)
                com.blankj.utilcode.util.FileUtils.delete(fileOrDirectory)
            }
        }
    }

    override fun getPageTitle(): String {
        return "设置页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDividerPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // No ARouter route table is generated, so the screens are opened directly.
        findViewById<TextView>(R.id.tv_lang).setOnClickListener(LangOpenListener())

        findViewById<TextView>(R.id.tv_fcm).setOnClickListener(FcmOpenListener())

        findViewById<TextView>(R.id.tv_clear_cache).setOnClickListener {
            launch {
                clearCacheAndFolders()
            }
            // The toast appears at once, because launch only schedules the clearing and returns.
            ToastHelper.showShort(R.string.set_clear_tip)
        }

        /*** 释放新服务器 ***/
        if (BuildConfig.BUILD_TYPE != "release") {
            findViewById<TextView>(R.id.tv_server).show()
            // The label names the server currently in use; for example, a stored "apptest", or no
            // stored value, gives "kr".
            findViewById<TextView>(R.id.tv_server).setText("切换后台（当前为${getServerName(true)}）")
            findViewById<TextView>(R.id.tv_server).setOnClickListener {
                launch {
                    // Passing false yields the opposite of the current server, so a stored "kr"
                    // gives "cn"; the switch target is recorded before the wipe.
                    getServerName(false).also {
                        previousServerType = it
                    }
                    cleanAppData()
                }
            }
        } else {
            // Release builds remove the entry from its parent layout rather than only hiding it.
            findViewById<TextView>(R.id.tv_server).let {
                (it.parent as ViewGroup)?.removeView(it)
            }
        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app.zalrivan.org/term/privacy-policy-${LanguageUtils.getLanguageCode()}.html")
                )
            )
        }

        findViewById<DotTextView>(R.id.tv_about).setOnClickListener(AboutOpenListener())
        findViewById<DotTextView>(R.id.tv_about).setHasDot(mHasUpdate)

        findViewById<DotTextView>(R.id.tv_survey).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.promotion_url))))
        }
        // Tied to this activity's lifecycle; the dot shows while the survey has not been visited.
        SurveyUtil.surveyVisited.observe(this, Observer {
            findViewById<DotTextView>(R.id.tv_survey).setHasDot(!it)
        })

        updateDividerPadding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, stopping any cache clearing or data wipe still running.
        cancel()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed here as well as in onCreate, so the dot reflects a flag changed while another
        // screen was on top.
        findViewById<DotTextView>(R.id.tv_about).setHasDot(mHasUpdate)
    }

    suspend fun cleanAppData() {
        WebView(App.instance).clearCache(true)
        // 需要清理图片缓存及其他缓存目录
        withContext(Dispatchers.IO) {
            // Glide's disk cache must be cleared off the main thread, while clearMemory on the
            // next line must run on it; hence the switch to IO and back.
            Glide.get(this@AppSettingsActivity).clearDiskCache()
        }
        Glide.get(App.instance).clearMemory()
        // A failure in the file, login, database or preference steps is printed and skipped, so
        // the counter and the server type below are still written.
        try {
            //清除数据缓存
            clearCacheFolders(this)

            UserContext.getInstance().logout(this)
            AskDb.getInstance(this).clearAllTables()
            App.instance.deleteDatabase("Font.db")
            App.instance.deleteDatabase("AlkitabDb")

            //清除配置文件缓存
            val ap = File(App.instance.cacheDir.parentFile, "shared_prefs")
            if (ap.exists()) {
                ap.listFiles(XmlFileFilter()).forEach { file ->
                    App.instance.getSharedPreferences(file.name.replace(".xml", ""), Context.MODE_PRIVATE)
                        .edit().clear().apply()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ContextHelper.resetCount.incrementAndGet()
        // Written after all preferences were cleared, so the selected server type is the one
        // setting that remains; it is null if previousServerType was never set.
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putString("serverType", previousServerType)
            .apply()
        Handler().postDelayed({
        }, 1000)
    }

    suspend fun clearCacheAndFolders() {
        WebView(App.instance).clearCache(true)
        // 需要清理图片缓存及其他缓存目录
        ContextHelper.clearCache(this)
        withContext(Dispatchers.IO) {
            Glide.get(this@AppSettingsActivity).clearDiskCache()
        }
        Glide.get(App.instance).clearMemory()
        try {
            clearCacheFolders(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateDividerPadding() {
        if (App.instance.isTablet()) {
            findViewById<LinearLayout>(R.id.ll_content).dividerPadding =
                ResourceUtils.getResourceDimension(R.dimen.activity_horizontal_margin).toInt()
        }
    }

    fun getServerName(potentialInitialized: Boolean): String {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val serverType = sp.getString("serverType", "apptest")
        // With true the result names the current server: "kr" for a stored "apptest" or "kr",
        // otherwise "cn". With false the test is inverted, giving the other server.
        val compareTo = if (potentialInitialized) {
            serverType == "apptest" || serverType == "kr"
        } else {
            serverType != "apptest" && serverType != "kr"
        }

        return if (compareTo) {
            "kr"
        } else "cn"
    }
}
