/*
 * Shows the about screen: the app version, an update badge, and a row of entries that open in-app
 * screens, web pages in an external viewer, a rating flow or an update check. onCreate wires every
 * entry to onViewClick, which first blocks network-bound entries when offline and then branches by
 * view id. The update check goes through the lazily built AppVersionChecker. It either enqueues a
 * getUpdateInfo call tagged for later cancellation or asks the checker directly. onDestroy cancels
 * the tagged calls and clears the checker's callback.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ui.base.BaseActivity
import com.blankj.utilcode.util.NetworkUtils
import app.analytics.NetworkUtils2
import app.analytics.ToastHelper
import app.analytics.EventTracker
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.UpdateInfoModel
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppUpdateState
import org.zalrivan.easybible.app.AppVersionChecker
import org.zalrivan.easybible.app.VersionCheckCallback
import org.zalrivan.easybible.config.ScoreUtil
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.DotTextView
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingDialogHelper

/**
 * 关于
 */
class AboutActivity : BaseActivity() {
    companion object {
        const val DEFAULT_VERSION_CODE: Int = 0
    }

    /**
     * Created on the first update check and reused on later taps, so repeated checks show the same
     * dialog.
     */
    var loadingDialog: LoadingDialogHelper? = null
    /**
     * First accessed in onCreate when the badge state is read; the same instance serves every
     * check and is detached in onDestroy.
     */
    val appUpdater: AppVersionChecker by lazy {
        AppVersionChecker(this)
    }

    override fun getPageTitle(): String {
        return "关于主页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets, sets the content list's divider padding to the horizontal margin; here this
        // runs only when the configuration changes.
        if (App.instance.isTablet()) {
            findViewById<LinearLayout>(R.id.ll_content).dividerPadding =
                ResourceUtils.getResourceDimension(R.dimen.activity_horizontal_margin).toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The dot mirrors the checker's pending-update flag at creation time; tapping this entry
        // clears it.
        findViewById<DotTextView>(R.id.tv_check_update).setHasDot(appUpdater.hasUpdate)
        findViewById<TextView>(R.id.tVersion).text = getString(R.string.psc_vetsion, App.getVersionName())
        // All seven entries share one handler, which tells them apart by view id.
        arrayOf(
            findViewById<TextView>(R.id.tv_score),
            findViewById<TextView>(R.id.bAboutUs),
            findViewById<TextView>(R.id.bTermsLink),
            findViewById<TextView>(R.id.bMaterialSources),
            findViewById<TextView>(R.id.bPrivacyLink),
            findViewById<TextView>(R.id.bOpenSource),
            findViewById<DotTextView>(R.id.tv_check_update)
        ).forEach {
            it.setOnClickListener { v -> onViewClick(v) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any in-flight requests registered under these tags, so their responses are not
        // handled after the screen is gone.
        ApiManager.getInstance().cancelCalls("userGetTerms")
        ApiManager.getInstance().cancelCalls("getUpdateInfo")
        appUpdater.callback = null
    }

    fun onViewClick(view: View) {
        // Open-source licences, about us and rating need no network, so only the other entries are
        // stopped offline, with a toast and no further action.
        if (view.id != R.id.bOpenSource && view.id != R.id.bAboutUs && view.id != R.id.tv_score) {
            if (!NetworkUtils2.isConnected()) {
                ToastHelper.showShort(R.string.app_no_network_avaliable)
                return
            }
        }

        when (view.id) {
            R.id.bAboutUs -> {
                com.blankj.utilcode.util.ActivityUtils.startActivity(AboutUsActivity::class.java)
                EventTracker.trackAboutClick(1, "")
            }

            R.id.bMaterialSources -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.zalrivan.org/term/source.html")
                    )
                )
            }

            R.id.bOpenSource -> {
                com.blankj.utilcode.util.ActivityUtils.startActivity(LicenseActivity::class.java)
            }

            R.id.bPrivacyLink -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.zalrivan.org/term/privacy-policy-${LanguageUtils.getLanguageCode()}.html")
                    )
                )
            }

            R.id.bTermsLink -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app.zalrivan.org/term/terms-of-use-${LanguageUtils.getLanguageCode()}.html")
                    )
                )
            }

            R.id.tv_check_update -> {
                // Clears the flag both on the checker and in the shared live data, so other
                // observers drop their badge too before the fresh check runs.
                if (appUpdater.hasUpdate) {
                    appUpdater.hasUpdate = false
                    AppUpdateState.hasUpdateLiveData.value = false
                }
                findViewById<DotTextView>(R.id.tv_check_update).setHasDot(false)
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogHelper(this)
                }
                loadingDialog?.show()
                // Cancels a check still running from an earlier tap, so only one getUpdateInfo
                // call is live at a time.
                ApiManager.getInstance().cancelCalls("getUpdateInfo");
                appUpdater.setVersionCheckListener(AboutUpdateListener(this));
                // Set before either branch below runs, so the checker already has it when the
                // response or checkVersion reaches it.
                appUpdater.forceUpdate = true;
                if (NetworkUtils.isConnected()) {
                    ApiManager.getInstance().apply {
                        val call = service.getUpdateInfo()
                        @Suppress("UNCHECKED_CAST")
                        call.enqueue(VersionCheckCallback(appUpdater) as retrofit2.Callback<BaseModel<UpdateInfoModel>>)
                        // Registering under this tag is what lets the next tap and onDestroy
                        // cancel this call.
                        registerCall("getUpdateInfo", call)
                    }
                } else {
                    // When this check reports no connection, the checker is asked directly and no
                    // request is sent.
                    appUpdater.checkVersion();
                }
                // Event codes used in this handler: 0 for rating, 1 for about us, 2 for the update
                // check.
                EventTracker.trackAboutClick(2, "");
            }

            R.id.tv_score -> {
                ScoreUtil().score(this)
                EventTracker.trackAboutClick(0, "")
            }
        }
    }
}
