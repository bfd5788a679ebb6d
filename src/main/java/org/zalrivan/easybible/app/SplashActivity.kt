/*
 * Launch screen that routes the user to MainActivity and prepares first-run state. onCreate skips
 * straight to MainActivity, or simply finishes, when the task is reused or a deep link arrives
 * while MainActivity already exists. On first open it shows a terms dialog, whose allow button
 * later calls initAnalytics and enterMainScreen; otherwise it enters the main screen after one
 * second. The firstOpen flag in default SharedPreferences is shared by onCreate, the back handler
 * and the consent listener that clears it.
 */
package org.zalrivan.easybible.app

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import app.analytics.DeviceUtils
import app.analytics.MarkerUtils
import app.analytics.ViewUtils
import app.dao.PrefsStore
import com.blankj.utilcode.util.SizeUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.BuildConfig
import org.zalrivan.easybible.R
import org.zalrivan.easybible.config.PrivacyConfig
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.storage.Prefkey
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.TermsDialogs
import org.zalrivan.easybible.util.version.VersionDownloadManager
import org.zalrivan.easybible.view.FixCenterCrop
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoginButton
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import ui.base.BaseActivity

class SplashActivity : BaseActivity() {
    override fun getPageName(): String {
        return "启动页"
    }

    /**
     * Back is honored only while firstOpen is still true; after consent, back presses are ignored
     * on this screen.
     */
    override fun onBackPressed() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val firstOpen = preferences.getBoolean("firstOpen", true)
        if (firstOpen) {
            super.onBackPressed()
        }
    }

    /**
     * Re-applies the launcher image height from splash_img_height, because the dimension resource
     * can resolve differently under the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<FixCenterCrop>(R.id.iv_launcher)?.let {
            ViewUtils.setViewHeight(ResourceUtils.getDimension(R.dimen.splash_img_height).toInt(), it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The existing task was brought to the front: skip the splash screen
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (isLaunchedFromDeepLink()) {
                startMainActivity()
            }
            finish()
            return
        }

        // A deep link while MainActivity already exists bypasses the splash and the terms flow
        // entirely.
        if (isLaunchedFromDeepLink() && App.instance.getMainActivity() != null) {
            startMainActivity()
            finish()
            return
        }

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val firstOpen = preferences.getBoolean("firstOpen", true)
        setContentView(R.layout.activity_splash)
        ViewBibleFragment.writeLog("***** Enter Splash Activity isPad:${DeviceUtils.isPad()} , is First Open:$firstOpen *****\n")
        if (firstOpen) {
            ViewBibleFragment.writeLog("***** First Open App *****\n")
            val themeContext = this
            @SuppressLint("InflateParams")
            val contentView = LayoutInflater.from(themeContext).inflate(R.layout.layout_dialog_terms_policy, null, false)
            val allowButton = contentView.findViewById<LoginButton>(R.id.allow_button)
            val viewContent = contentView.findViewById<TextView>(R.id.content)
            viewContent.text = TermsDialogs.createTermsSpan(R.string.dialog_terms_policy_content, themeContext)
            viewContent.movementMethod = LinkMovementMethod.getInstance()
            allowButton.settextSize(ResourceUtils.getDimension(R.dimen.common_button_textsize).toInt())
            val dialog = AppAlertDialogBuilder(themeContext)
                    .apply { width = SizeUtils.dp2px(311f) }
                    .setCancelable(false)
                    .setView(contentView)
                    .show()
            ViewBibleFragment.writeLog("***** Show Terms Dialog *****\n")
            // Passes the dialog and this activity; see DialogOrChatClickListener type 0 for the
            // consent steps.
            allowButton.setOnClickListener(DialogOrChatClickListener(0, dialog, this))

        } else if (savedInstanceState == null) {
            // First Open 时等点击 Terms 后再发送
            Handler().postDelayed(DelayedAction(this, 0), 1000)
            // Reached only on a fresh launch that is not the first open. A recreated activity
            // (non-null savedInstanceState) neither schedules the one-second DelayedAction type 0
            // again nor logs this event again.
            App.instance.apply {
                firebaseAnalytics.logEvent("启动应用${LanguageUtils.getLanguage()}", null)
            }
        }

        // On first open, analytics starts only after consent, from the allow-button listener.
        if (!firstOpen) {
            initAnalytics()
        }

        // Auto-download is considered only when there is neither a last version id nor a default
        // versions-compare record. Otherwise needAutoDownload is written false, which turns the
        // download branch off on later launches.
        val lastVersionId = PrefsStore.getStringPref(Prefkey.lastVersionId, "")
        var needAutoDownloadVersion by BooleanPreference(defaultValue = true, key = "needAutoDownload", preferencesName = "")
        val versionsCompare = AskDb.getInstance(App.instance).versionsCompareDao().getDefault()
        ViewBibleFragment.writeLog("***** auto download version: lastVersionId:${lastVersionId} \n")
        if (lastVersionId.isNullOrEmpty() && versionsCompare == null) {
            if (needAutoDownloadVersion) {
                val defaultVersion = MarkerUtils.getDefaultVersion()
                // Only the language part of the locale counts: "en-US" gives "en", which counts as
                // installed, as does "zh"; any other language is downloaded if it has no data file
                // yet.
                val isInstalled = defaultVersion.locale.split("-")[0].let {
                    return@let it == "en" || it == "zh"
                }
                ViewBibleFragment.writeLog("***** auto download version: defaultVersion:${defaultVersion.shortName}  local:${defaultVersion.locale}\n")
                if (!isInstalled && !defaultVersion.hasDataFile()) {
                    // The result is only logged, and needAutoDownload stays true, so the download
                    // is attempted again on each launch until a version id or compare record
                    // exists.
                    val started = VersionDownloadManager.download(defaultVersion, true)
                    ViewBibleFragment.writeLog("***** auto download version: start download:$started\n")
                }
            }
        } else {
            needAutoDownloadVersion = false
        }
    }

    /**
     * Copies the incoming intent, extras and data included, and retargets it at MainActivity so
     * notification and deep-link payloads reach it.
     */
    fun startMainActivity() {
        val intent = Intent(this.intent)
        intent.component = ComponentName(this, MainActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Crashlytics follows the privacy setting in every non-debug build; Firebase init, FCM
     * auto-init and analytics collection are enabled only in release builds.
     */
    fun initAnalytics() {
        if (BuildConfig.BUILD_TYPE != "debug") {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(PrivacyConfig.isCollectCrashEnabled())
        }
        if (BuildConfig.BUILD_TYPE == "release") {
            FirebaseApp.initializeApp(applicationContext)
            // init fcm
            FirebaseMessaging.getInstance().setAutoInitEnabled(true)
            // init fireabase analytics
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(PrivacyConfig.isCollectAnalyticsEnabled())
        }
    }

    /**
     * A non-empty "type" extra or a data URI containing "deeplink.example" counts as a deep link.
     */
    fun isLaunchedFromDeepLink(): Boolean {
        val isFromNotification = !TextUtils.isEmpty(intent.getStringExtra("type"))
        val isFromScheme = intent?.let {
            it.data != null && it.data.toString().contains("deeplink.example")
        } ?: false

        return isFromNotification || isFromScheme
    }

    /**
     * Deep links forward the original intent, and other launches start a plain MainActivity
     * intent. A fade-in is applied, then the splash finishes unless it is already finishing.
     */
    fun enterMainScreen() {
        if (isLaunchedFromDeepLink()) {
            startMainActivity()
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        }
        overridePendingTransition(android.R.anim.fade_in, 0)
        if (!isFinishing) {
            finish()
        }
    }

}
