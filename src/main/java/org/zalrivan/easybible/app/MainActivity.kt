/*
 * MainActivity is the four-page home screen, with the pages switched by a bottom navigation bar,
 * and it routes every intent that opens the app. The pager holds the home reading page, the Bible
 * page, the ask page and the user page. updateLayoutForMode takes the pager index and reshapes the
 * app bar, toolbar, status bar colour and floating players to suit that page. Intents go one of
 * three ways: a VIEW action becomes a VerseRange posted on EventBus, a "type" extra opens a detail
 * screen, and anything else is resolved through Firebase Dynamic Links into handleDeepLink.
 * onCreate rebuilds the pending audio and font download tasks from their DAOs, and
 * onNetworkChanged later pauses or restarts them. EventBus registration spans onStart to onStop,
 * so the sticky tab, privacy and download events are delivered on the next start.
 */
package org.zalrivan.easybible.app

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.playback.AudioServiceBaseActivity
import cn.callarel.nightmodel.NightModelManager
import cn.callarel.nightmodel.utils.NightMode
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DeviceUtils as UtilDeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.dao.PrefsStore
import app.launch.DeepLinkCallback
import org.zalrivan.easybible.viewbible.BaseDialogFragment as FullScreenFragment
import events.BitmapEvent
import event.ChatSelectEvent
import event.ClearSelectionEvent
import download.DownloadEvent
import event.PrivacyEvent
import event.TabSelectEvent
import verse.VerseRange
import app.font.FontRepository
import helper.BibleLidTable
import app.analytics.DeviceUtils
import app.analytics.ErrorReportSender
import app.analytics.MarkerUtils
import app.analytics.NetworkUtils2
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import app.analytics.ViewUtils
import kotlinx.android.synthetic.main.activity_main.*
import network.NetworkChangeListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.RedirectCallback
import org.zalrivan.easybible.api.entity.UserMessage
import org.zalrivan.easybible.ask.AskDetailActivity
import org.zalrivan.easybible.ask.AskFragment
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.config.PrivacyConfig
import org.zalrivan.easybible.config.ScoreUtil
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.config.UserSharePreference
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.easyread.home.EasyReadFragment
import org.zalrivan.easybible.easyread.home.NavigationFragment
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.fcm.FCMStatisticHelper
import org.zalrivan.easybible.fcm.FcmPreferences
import org.zalrivan.easybible.fcm.FcmTopicManager
import org.zalrivan.easybible.livechat.ChatActivity
import org.zalrivan.easybible.storage.DownloadDb
import org.zalrivan.easybible.user.UserFragment
import org.zalrivan.easybible.user.UserMessageActivity
import org.zalrivan.easybible.util.BrightnessUtils
import org.zalrivan.easybible.util.ColorUtils
import org.zalrivan.easybible.util.DateFormats
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ImageUtils
import org.zalrivan.easybible.util.PageTrackUtils
import org.zalrivan.easybible.util.PermissionDialogUtils
import org.zalrivan.easybible.util.PermissionDialogs
import org.zalrivan.easybible.util.PreferenceDelegate
import org.zalrivan.easybible.util.StoragePermissionCallback
import org.zalrivan.easybible.util.WindowUtils
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.util.font.FontLoader
import org.zalrivan.easybible.view.ContextHelper
import org.zalrivan.easybible.view.FloatMusicPlayer
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.BibleFullScreenFragment
import org.zalrivan.easybible.viewbible.ChooseVersionFragment
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.search.BibleSearchActivity
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.LiveChatState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import download.DownloadTask
import okhttp3.OkHttpClient
import okhttp3.Request
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import receiver.ConnectivityReceiver
import statusbar.StatusBarCompat
import tasks.TaskRunner
import themes.ThemeResolver
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Arrays
import java.util.Date

/**
 * Acts as its own network listener through the ConnectivityReceiver built in onCreate. It is also
 * its own global-layout listener, which is attached only on API 21–22, and its own app
 * foreground/background listener, whose two callbacks are empty.
 */
@NightMode
class MainActivity : AudioServiceBaseActivity(), NetworkChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
    Utils.OnAppStatusChangedListener {
    /**
     * Assigned only on Lollipop and later in onCreate. While it is null, updateLayoutForMode skips
     * the status colour step and onGlobalLayout does nothing.
     */
    var fake_transparent_bar: View? = null

    /**
     * Entries are keyed by view id and kept for the activity's lifetime; nothing in this class
     * removes them.
     */
    private val viewCache = HashMap<Int, View>()

    /** A view of activity_main, looked up once. */
    fun findCachedView(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    companion object {

        /**
         * Static, so it can be called without an instance. Any action other than the custom VIEW
         * action is ignored. The "ari" extra wins over "lid" when both are present. The VerseRange
         * is sent with a plain post, not a sticky one, so only subscribers registered at that
         * moment receive it.
         */
        @JvmStatic
        fun handleViewIntent(intent: Intent) {
            if (!TextHelper.equalsNullSafe(intent.action, "org.zalrivan.easybible.action.VIEW")) {
                return
            }
            var ari = 0
            val selectVerse = intent.getBooleanExtra("selectVerse", false)
            // Without extras the range selects one verse and selection is off.
            val selectVerseCount = intent.getIntExtra("selectVerseCount", 1)
            if (intent.hasExtra("ari")) {
                // A missing or zero "ari" extra leaves ari at 0, so nothing is posted.
                ari = intent.getIntExtra("ari", ari)
                val online = intent.getBooleanExtra("online", false)
                val verseRange = VerseRange(ari, selectVerseCount, selectVerse)
                if (ari != 0) {
                    if (online) {
                        // The online fields are copied only when "online" is true; a missing
                        // string extra becomes null on the VerseRange.
                        verseRange.local = intent.getStringExtra("local")
                        verseRange.shortName = intent.getStringExtra("shortName")
                        verseRange.longName = intent.getStringExtra("longName")
                        verseRange.versionId = intent.getStringExtra("versionId")
                        verseRange.bookId = intent.getStringExtra("bookId")
                        verseRange.online = true
                    }
                    EventBus.getDefault().post(verseRange)
                }
            } else if (intent.hasExtra("lid")) {
                val lid = intent.getIntExtra("lid", 0)
                // A lid outside 1..31102 skips the mapping, so ari stays 0 and no event is posted.
                if (lid > 0 && lid <= 31102) {
                    // Map the linear verse id onto an ari
                    val index = Arrays.binarySearch(BibleLidTable.starts, lid)
                    // An exact hit gives (offset shl 8) + 1. Otherwise (-index) - 2 is the last
                    // start below lid, and lid's distance from that start is added. For example,
                    // with starts [1, 32, 57] a lid of 40 gives index -3, so i = 1 and ari = 8 +
                    // (offsets[1] shl 8) + 1.
                    ari = if (index >= 0) {
                        (BibleLidTable.offsets[index] shl 8) + 1
                    } else {
                        ((-index) - 2).let { i ->
                            lid - BibleLidTable.starts[i] + ((BibleLidTable.offsets[i] shl 8) + 1)
                        }
                    }
                }
                if (ari != 0) {
                    EventBus.getDefault().post(VerseRange(ari, selectVerseCount, selectVerse))
                }
            }
        }
    }

    /**
     * The four page fragments are filled in onCreate, from restored fragments when present and
     * otherwise new instances. Their pager positions are 0 home, 1 Bible, 2 ask and 3 user.
     */
    var viewBibleFragment: ViewBibleFragment? = null
    var userFragment: UserFragment? = null

    var easyReadFragment: EasyReadFragment? = null

    var askFragment: AskFragment? = null

    /**
     * Turned on by the first back press and turned off again 2000 ms later by a posted Runnable.
     */
    private var backPressedOnce = false

    /**
     * Registered in onCreate. onDestroy unregisters it only when no activities remain or when
     * checking that throws.
     */
    var connectivityReceiver: ConnectivityReceiver? = null

    /**
     * While this is non-null on page 0 with no music playing, updateLayoutForMode shows
     * float_live_chat.
     */
    var liveChatRoomId: String? = null

    var chatPopupShowing = false

    /** Set once the live-chat popup was dealt with for this screen. */
    var isInitialized = false

    val userSharePreference by lazy { UserSharePreference() }

    /**
     * Lazy, so the checker is built on first use. onActivityResult and onDestroy both use it, and
     * onDestroy drops its callback.
     */
    val mAppUpdater: AppVersionChecker by lazy { AppVersionChecker(this) }

    private val mFcmStatisticHelper by lazy { FCMStatisticHelper() }

    /**
     * Persisted through PreferenceDelegate under "showChatPopup" in "UserSharePreference", read as
     * -1 when unset.
     */
    var showChatPopup: Int by PreferenceDelegate(-1, "showChatPopup", "UserSharePreference")

    /**
     * Persisted the same way with a default of true; onDestroy writes false.
     */
    var firstEnterPopup: Boolean by PreferenceDelegate(true, "firstEnterPopup", "UserSharePreference")

    /**
     * mode is a pager index, as initNightMode shows by passing viewpager.currentItem. Pages 1 and
     * 3 collapse the app bar to height 0, page 1 also disables it and shows the Bible bar, and
     * pages 0 and 2 restore a wrap-content app bar with its shadow. The floating music player and
     * live-chat button can only appear on page 0.
     */
    fun updateLayoutForMode(mode: Int) {
        // The toolbar's params are changed in place and then set again at the end of this block,
        // so the new height is applied.
        val lp = toolbar.layoutParams
        if (mode == 3) {
            app_bar.layoutParams.height = 0
            ViewUtils.hide(shadow, true)
            ViewUtils.show(toolbar_container)
            // On a tablet layout no fragment is looked up, so the full-screen Bible check below
            // only ever matches on phones.
            val curFragment = if (DeviceUtils.isTabletLayout()) {
                null
            } else {
                supportFragmentManager.findFragmentById(android.R.id.content)
            }
            if (!DeviceUtils.isTabletLayout() && curFragment is BibleFullScreenFragment) {
                // Dark status icons are used in day mode when the full-screen Bible fragment or
                // shadow_user is showing. Otherwise page 3 always uses light icons.
                BarUtils.setStatusBarLightMode(window, !ErrorReportSender.isNightMode())
            } else if (shadow_user.visibility == View.VISIBLE) {
                BarUtils.setStatusBarLightMode(window, !ErrorReportSender.isNightMode())
            } else {
                BarUtils.setStatusBarLightMode(window, false)
            }
            lp.height = WindowUtils.getActionBarHeight()
        } else {
            // Every page except 3 hides toolbar_container and lets the toolbar size to its
            // content.
            ViewUtils.hide(toolbar_container, true)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            BarUtils.setStatusBarLightMode(window, !ErrorReportSender.isNightMode())
        }
        toolbar.layoutParams = lp
        if (mode == 1) {

            app_bar.layoutParams.height = 0
            ViewUtils.setAppBarEnabled(app_bar, false)

            ViewUtils.hide(shadow, true)
            ViewUtils.show(rl_bible_bar)
            ViewUtils.show(shadow_view_bible)
            // Page 1 drops the global layout listener. Every other page re-adds it through
            // updateGlobalLayoutListener, which acts only on API 21–22.
            updateGlobalLayoutListener(false)
        } else {
            ViewUtils.setAppBarEnabled(app_bar, true)
            ViewUtils.hide(rl_bible_bar, true)
            ViewUtils.hide(shadow_view_bible, true)
            updateGlobalLayoutListener(true)
        }

        if (mode != 1 && mode != 3) {
            app_bar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            ViewUtils.show(shadow)
            // MainLayoutRunnable is posted to app_bar's queue, so it runs after the height change
            // above is processed.
            app_bar.post(MainLayoutRunnable(this, 0))
        }

        if (mode == 0) {
            // The floating music player takes priority over the live-chat button. The button is
            // shown only when nothing is playing and liveChatRoomId is set.
            if (MusicPlayerController.isPlaying()) {
                float_music_player.show()

                ViewUtils.hide(float_live_chat, true)

            } else {
                float_music_player.hide()
                if (liveChatRoomId != null) {

                    ViewUtils.show(float_live_chat)

                }
            }
        } else {
            float_music_player.hide()

            ViewUtils.hide(float_live_chat, true)

        }

        // Only the Bible page refreshes its nav buttons; every other page hides bLeft and bRight.
        if (mode == 1) {
            if (viewBibleFragment != null) {
                viewBibleFragment!!.updateNavButtons()
            }
        } else {
            ViewUtils.hide(bLeft, true)
            ViewUtils.hide(bRight, true)
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && fake_transparent_bar != null) {
            // On Lollipop and later with the fake bar present, the app bar is enabled on every
            // page except 1.
            ViewUtils.setAppBarEnabled(app_bar, mode != 1)
            try {
                val color = when (mode) {
                    1 -> if (ErrorReportSender.isNightMode()) {
                        // Night mode on the Bible page keeps statusBarColor on API 21–22 and uses
                        // the night primary colour from API 23 on.
                        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..(Build.VERSION_CODES.M - 1)) {
                            statusBarColor
                        } else {
                            ColorUtils.getColorWithContext(R.color.colorPrimary_night, null)
                        }
                    } else {
                        ThemeResolver.resolveColor(theme)
                    }

                    3 -> {
                        if (shadow_user.visibility == View.VISIBLE) {
                            statusBarColor
                        } else {
                            // When shadow_user is hidden, page 3 paints the bar with the fixed
                            // constant 0x33000000 instead of statusBarColor.
                            0x33000000
                        }
                    }


                    else -> {
                        statusBarColor
                    }
                }
                // A resolved colour of 0 is not applied, so the bar keeps whatever background it
                // had before.
                if (color != 0) {
                    fake_transparent_bar?.setBackgroundColor(color)
                }
            } catch (e: Exception) {
                // Any failure while resolving the colour is printed and swallowed, and the layout
                // changes above remain in place.
                e.printStackTrace()
            }
        }
    }

    /**
     * onResume calls this with the current pager index, which keeps the bar in step with the page
     * after returning.
     */
    fun selectBottomNavItem(position: Int?) {
        // Positions match the pager order: 0 home, 1 Bible (item bottom_menu_audio), 2 ask, 3 user;
        // null or any other value falls back to home.
        if (position == 1) {
            bottomBar.selectedItemId = R.id.bottom_menu_audio
        } else if (position == 2) {
            bottomBar.selectedItemId = R.id.bottom_menu_ask
        } else if (position == 3) {
            bottomBar.selectedItemId = R.id.bottom_menu_user
        } else {
            bottomBar.selectedItemId = R.id.bottom_menu_home
        }
    }

    /**
     * When online, topics are refreshed and every audio and font task is reset and started again,
     * except tasks with status -1, pending or in progress. When offline, every task whose status
     * is not -1 is paused. A status of -1 is left alone in both directions.
     */
    override fun onNetworkChanged(isOnline: Boolean) {
        if (isOnline) {
            FcmTopicManager.updateTopics()
            for ((_, value) in AudioDownloadManager.tasks) {
                if (value.status() != -1 && value.status() != DownloadTask.STATUS_PENDING && value.status() != DownloadTask.STATUS_PROGRESS) {
                    value.reset()
                    value.start()
                }
            }
            for ((_, value) in FontDownloadManager.tasks) {
                if (value.status() != -1 && value.status() != DownloadTask.STATUS_PENDING && value.status() != DownloadTask.STATUS_PROGRESS) {
                    value.reset()
                    value.start()
                }
            }
        } else {
            for ((_, value) in AudioDownloadManager.tasks) {
                if (value.status() != -1) {
                    value.pause()
                }
            }
            for ((_, value) in FontDownloadManager.tasks) {
                if (value.status() != -1) {
                    value.pause()
                }
            }
        }
    }

    /**
     * Both app status callbacks are empty; the listener is registered in onCreate only to satisfy
     * Utils.OnAppStatusChangedListener.
     */
    override fun onForeground(activity: Activity?) {
    }

    override fun onBackground(activity: Activity?) {
    }


    /**
     * super runs first, and MainDelayedTask is then queued for 100 ms later.
     */
    override fun onDelayedStart() {
        super.onDelayedStart()
        // The start-up tasks run 100 ms after the first frame, on the main thread
        Handler(Looper.getMainLooper()).postDelayed(MainDelayedTask(this, 0), 100L)
    }

    /**
     * The analytics event name is the literal followed by the current language, for example the
     * literal plus a language code such as "en". requestAppStart is skipped when the device id is
     * empty; initPostLaunchTasks ends with the same guarded call.
     */
    fun onStartupTasks() {

        App.getInstance().firebaseAnalytics.logEvent("启动应用" + LanguageUtils.currentLanguage(), null)
        ContextHelper.attach(this)
        if (!TextUtils.isEmpty(UtilDeviceUtils.getUniqueDeviceId())) {
            requestAppStart()
        }
    }

    /**
     * The request runs through TaskRunner, off the calling frame, and is handed lifecycleScope so
     * its work is tied to this activity's lifecycle.
     */
    private fun requestAppStart() {
        TaskRunner.run(Runnable {
            ApiManager.getInstance().requestAppStart(lifecycleScope)
        })
    }

    /**
     * Whenever the night mode changes, the layout for the current page is re-applied so that
     * colours and status icons are worked out again.
     */
    private fun initNightMode() {
        NightModelManager.observe(this) {
            updateLayoutForMode(viewpager.currentItem)
        }
    }


    override fun getPageTitle(): String = "主页"

    /**
     * The result for request code 90 is handled here. If the installed versionCode is still below
     * the latest one, the update is started again; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val updater = mAppUpdater
        if (requestCode == 90) {
            if (updater.versionCode < updater.latestVersionCode()) {
                updater.startUpdate()
            }
        }
    }

    /**
     * Back is handled in this order: a visible NavigationFragment, then the topmost full-screen or
     * search fragment, then the verse selection dialog, and finally a double press to exit.
     */
    override fun onBackPressed() {

        val fra = supportFragmentManager.findFragmentByTag("NavigationFragment")
        val navigationFragment = if (fra is NavigationFragment) {
            fra
        } else {
            null
        }
        if (navigationFragment != null && navigationFragment.isVisible) {
            navigationFragment.dismiss()
        } else {
            val fragments = supportFragmentManager.fragments
            var handleBack = false
            // The list is walked from the end so the most recently added fragment is closed first.
            // Only one fragment is closed per press.
            for (index in fragments.indices.reversed()) {
                val fragment = fragments[index]
                if (fragment is FullScreenFragment) {
                    // Closing the version chooser or the goto fragment also posts
                    // ClearSelectionEvent(0), so the selection they were opened for is cleared.
                    if (fragment is ChooseVersionFragment || fragment is GotoFragment) {
                        EventBus.getDefault().post(ClearSelectionEvent(0))
                    }
                    fragment.dismiss()
                    handleBack = true
                    break
                } else if (fragment is BibleSearchFragment && !fragment.isHidden) {
                    // commit() is asynchronous, so the search fragment is removed after this
                    // method returns.
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                    EventBus.getDefault().post(ClearSelectionEvent(0))
                    handleBack = true
                    break
                }
            }
            if (handleBack) {
                return
            }
            val verseDialog = viewBibleFragment?.versesSelectedDialog
            if (verseDialog?.isShowing == true) {
                verseDialog.dismiss()
                return
            }
            // A second press within 2000 ms first finishes any open BibleSearchActivity, then this
            // activity. For example, presses at 0 ms and 1500 ms exit the app, while presses at 0
            // ms and 2500 ms show the toast twice.
            if (backPressedOnce) {
                ActivityUtils.getActivityList().forEach {
                    if (it is BibleSearchActivity) {
                        it.finish()
                    }
                }
                finish()
                return
            }
            backPressedOnce = true
            val toastView = ViewUtils.inflateLayout(R.layout.toast_custom_layout, this)
            toastView
                ?.run {
                    findViewById<TextView>(R.id.tv_content).run {
                        text = ResourceUtils.getString(R.string.press_back_again, null)
                        // On tablets the toast text is capped at 344 dp wide.
                        if (App.getInstance().isTablet) {
                            maxWidth = SizeUtils.dp2px(344f)
                        }
                    }
                }
            // If inflation returns null, no toast is shown, but the flag and its 2000 ms reset
            // still take effect.
            if (toastView != null) {
                ToastUtils.getDefaultMaker().show(toastView)
            }

            Handler(Looper.getMainLooper()).postDelayed(Runnable { backPressedOnce = false }, 2000L)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        created = true
        super.onCreate(savedInstanceState)

        // A saved state restarts the app from its launch intent with CLEAR_TOP and finishes this
        // instance, so none of the setup below runs for it. intent!! throws if the package has no
        // launch intent.
        if (null != savedInstanceState) {
            val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            return
        }

        try {
            // A startup failure is printed and ignored, and creation carries on.
            StartUpMgr.with(this)
                .start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Weak, so the App does not keep this activity alive; onDestroy clears it only if it still
        // points here.
        App.getInstance().mainActivityRef = WeakReference(this)



        setContentView(R.layout.activity_main)

        // A limit of 3 with four pages keeps every page's fragment view alive while the user
        // switches tabs.
        viewpager!!.offscreenPageLimit = 3

        val mainPagerAdapter = MainPagerAdapter(supportFragmentManager)
        val fragments = supportFragmentManager.fragments
        // Fragments already held by the manager are matched by simple class name and reused, so
        // the pager does not get a second copy of any page.
        if (fragments.isNotEmpty()) {
            supportFragmentManager.fragments.forEach {
                val simpleName = it.javaClass.simpleName
                if (simpleName == "EasyReadFragment") {
                    easyReadFragment = it as EasyReadFragment
                } else if (simpleName == ViewBibleFragment::class.java.simpleName) {
                    viewBibleFragment = it as ViewBibleFragment
                } else if (simpleName == "AskFragment") {
                    askFragment = it as AskFragment
                } else if (simpleName == UserFragment::class.java.simpleName) {
                    userFragment = it as UserFragment
                }
            }
        }
        if (easyReadFragment == null) {
            easyReadFragment = EasyReadFragment()
        }
        if (viewBibleFragment == null) {
            viewBibleFragment = ViewBibleFragment()
        }
        if (askFragment == null) {
            askFragment = AskFragment()
        }
        if (userFragment == null) {
            userFragment = UserFragment()
        }
        // The order of these adds fixes the positions that selectBottomNavItem, onKeyDown and
        // onResume rely on.
        mainPagerAdapter.fragments.apply {
            add(easyReadFragment!!)
            add(viewBibleFragment!!)
            add(askFragment!!)
            add(userFragment!!)
        }
        viewpager!!.adapter = mainPagerAdapter
        if (!LanguageUtils.isSupported()) {
            // Only the menu item is removed; AskFragment stays at pager position 2.
            bottomBar!!.menu.removeItem(R.id.bottom_menu_ask)
        }
        bottomBar!!

            .setOnNavigationItemSelectedListener(MainNavigationListener(this))

        if (savedInstanceState != null) {
            selectBottomNavItem(savedInstanceState.getInt("last_item_position"))
        }

        if (Build.VERSION.SDK_INT >= 35) {
            // On API 35 and later, bottomBar's window-insets listener is cleared.
            ViewCompat.setOnApplyWindowInsetsListener(bottomBar, null)
        }

        val expand = savedInstanceState?.getBoolean("last_app_bar_expand") ?: true
        viewpager.let { vp ->
            if (vp.currentItem == 0 || vp.currentItem == 2) {
                app_bar.setExpanded(expand, false)
            }
        }
        PageTrackUtils.prefs = PageTrackUtils.createPrefs()
        // An unset value reads as 0, which is more than a day in the past, so statistics are sent.
        val lastTime = PageTrackUtils.prefs.getLong("lastTime", 0)
        // A lastTime in the future means the clock went back, so it is reset to now instead of
        // sending. Otherwise statistics are sent once more than 86,400,000 ms (24 h) have passed.
        if (System.currentTimeMillis() < lastTime) {
            PageTrackUtils.prefs.putLong("lastTime", System.currentTimeMillis())
        } else if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
            PageTrackUtils.sendStatistics()
        }

        handleViewIntent(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The app bar is padded by the status bar height so its content sits below the
            // transparent status bar drawn by StatusBarCompat.
            app_bar!!.setPadding(
                0, DensityUtils.getStatusBarHeight(this), 0, 0
            )
            StatusBarCompat.apply(this, null)
            BarUtils.setStatusBarLightMode(window, !ErrorReportSender.isNightMode())
            fake_transparent_bar = findViewById<View>(R.id.fake_transparent_bar)
        }

        initNightMode()

        // On first entry only the media or storage permission request is made here: audio and
        // images on API 33 and later, external storage write below that. initPostLaunchTasks runs
        // directly only on later entries.
        if (userSharePreference.isFirstEnter) {
            val permissions: MutableList<String> = ArrayList()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add("android.permission.READ_MEDIA_AUDIO")
                permissions.add("android.permission.READ_MEDIA_IMAGES")
            } else {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            XXPermissions.with(this).permission(permissions).request(StoragePermissionCallback())
        } else {
            initPostLaunchTasks()
        }
        connectivityReceiver = ConnectivityReceiver(this)
        registerReceiver(
            connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )

        // The launch intent is routed after the fragments, bars and receiver are set up, because
        // the routing selects tabs and calls easyReadFragment.
        handleLaunchIntent(intent)
        LiveChatState.homeChatModel.observe(this, LiveChatObserver(this))

        // Tasks are rebuilt only when the in-memory list is empty. A null list stays null and
        // nothing is added. Each stored track gets a resumable 5-thread task, is registered under
        // its track id, is marked in the DAO with the new task id and the current time, and is
        // started only when the network is connected.
        AudioDownloadManager.downloadTracks.let { tracks ->
            if (tracks.isNullOrEmpty()) {
                val audioDao = AudioDownloadManager.audioDao
                tracks?.addAll(audioDao.findDownloadTracks())
                tracks?.forEach { audioTrack ->
                    val task = DownloadTask(audioTrack.url)
                    task.setSavePath(audioTrack.savePath)
                    task.resumable = true
                    task.refreshTime = 100
                    task.listener = AudioDownloadManager.listener
                    task.threadCount = 5
                    AudioDownloadManager.tasks[audioTrack.id] = task
                    audioTrack.downloadId = task.id
                    audioDao.markDownloaded(audioTrack.id, task.id, System.currentTimeMillis())

                    if (NetworkUtils.isConnected()) {
                        task.start()
                    } else {
                        task.pause()
                    }
                }
            }
        }

        // Fonts follow the same pattern with downloadStatus set to 1. downloadLink!! throws if a
        // stored font has no link.
        FontDownloadManager.downloadingFonts.let { fonts ->
            if (fonts.isNullOrEmpty()) {
                val fontDao = FontDownloadManager.fontDao
                fonts?.addAll(fontDao.findDownloadingFonts())
                fonts?.forEach { font ->
                    val task = DownloadTask(font.downloadLink!!)
                    task.setSavePath(font.savePath)
                    task.resumable = true
                    task.refreshTime = 100
                    task.listener = FontDownloadManager.downloadListener
                    task.threadCount = 5
                    FontDownloadManager.tasks[font.id] = task
                    font.downloadId = task.id
                    font.downloadStatus = 1
                    fontDao.markDownloading(System.currentTimeMillis(), font.id, task.id)
                    if (NetworkUtils.isConnected()) {
                        task.start()
                    } else {
                        task.pause()
                    }
                }
            }
        }

        // The live reading settings are copied from their persisted *Pre values. In custom-font
        // locales the default font comes from FontUtils, and a system-font choice is replaced by
        // the default font name.
        ReadSettings.apply {
            fontSize = fontSizePre
            typefaceName = typefacePre
            lineSpacing = lineSpacingPre
            if (LanguageUtils.isCustomFontLocale()) {
                FontLoader.defaultFontFile = FontUtils.getDefaultFontFile()
                FontLoader.defaultFontName = FontUtils.getDefaultFontName()
                FontLoader.defaultFont = Font(FontLoader.defaultFontName)
                if (this.isSystemFont) {
                    fontName = FontLoader.defaultFontName
                    typefacePre = FontLoader.defaultFontName
                }
            }
            // typefaceName was copied from typefacePre at the top of this block, before
            // typefacePre could be replaced, so the typeface loads from that earlier value.
            typeface = FontLoader.loadTypeface(typefaceName)
        }

        val musicPlayerView: FloatMusicPlayer? = float_music_player
        val key = MainActivity::class.java.simpleName

        musicPlayerView?.let {
            // The floating player is stored under this class's simple name only if nothing is
            // stored there yet.
            listeners[key] ?: kotlin.run {
                listeners[key] = musicPlayerView
            }
        }

        MarkerUtils.post { BrightnessUtils.setBrightness(this, -1, false) }
        mAppUpdater.setVersionCheckListener(MainStartCallback(this))
        // Unregistering before registering keeps this activity from being added twice if onCreate
        // runs again.
        AppUtils.unregisterAppStatusChangedListener(this)
        AppUtils.registerAppStatusChangedListener(this)

        FontRepository.refreshIfNeeded(FontRepository.getInstance())


        // Launch time is refreshed only for intents without a "type" extra. Among those, intents
        // whose data contains the deep-link host are skipped, while intents without data are
        // counted.
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
            intent.data?.toString()?.run {
                if (!contains("app.deeplink.example")) {
                    ScoreUtil().refreshLaunchTime(this@MainActivity)
                }
            } ?: run {
                ScoreUtil().refreshLaunchTime(this@MainActivity)
            }
        }
        // The "chat" flag in "ChatPrivacy" is seeded once from PrivacyConfig; an existing value is
        // never overwritten here.
        if (!SPUtils.getInstance("ChatPrivacy")
                .contains("chat")
        ) {
            SPUtils.getInstance("ChatPrivacy").put("chat", PrivacyConfig.isCollectChatEnabled())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        firstEnterPopup = false
        AppUtils.unregisterAppStatusChangedListener(this)
        val app = App.getInstance()
        val activityRef = app.mainActivityRef
        // The reference is cleared only when it still points at this instance, so a newer
        // MainActivity keeps its own reference.
        if (activityRef != null && this == activityRef.get()) {
            app.mainActivityRef = null
        }
        try {
            // The receiver is unregistered only when no activities remain. If that check throws,
            // it is unregistered anyway.
            if (ActivityUtils.getActivityList().size == 0) {
                connectivityReceiver?.let { receiver ->
                    unregisterReceiver(receiver)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            connectivityReceiver?.let { receiver ->
                unregisterReceiver(receiver)
            }
        }


        // Pending update and statistics calls are cancelled by tag, and both download managers are
        // cleared.
        ApiManager.getInstance().cancelCalls("getUpdateInfo")
        mAppUpdater.callback = null
        ApiManager.getInstance().cancelCalls("sendStatisticsEvent")
        FontDownloadManager.clear()
        AudioDownloadManager.clear()
    }


    /**
     * Called after every layout pass while attached, that is on API 21–22 off the Bible page. It
     * keeps the fake status bar drawn above the content that updateGlobalLayoutListener brings
     * forward.
     */
    override fun onGlobalLayout() {
        fake_transparent_bar?.bringToFront()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // On the Bible page, keys go to handleNavigationKey first, and a true result consumes the
        // event.
        if (viewpager!!.currentItem == 1) {
            if (viewBibleFragment!!.handleNavigationKey(keyCode)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent): Boolean {

        if (viewpager!!.currentItem == 1) {
            if (viewBibleFragment!!.handleNavigationKey(keyCode)) {
                return true
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val resources = App.getInstance().resources
        // A missing stored value falls back to the def_sycPrefsValue resource.
        val defVer =
            PrefsStore.getRawValue(
                resources.getString(R.string.sycPrefsKey)
            ) as String? ?: resources.getString(R.string.def_sycPrefsValue)
        val synchronize = TextHelper.equalsNullSafe(defVer, "default")
        // When the value is anything other than "default", volume up and down key releases are
        // consumed here and never reach super.
        if (!synchronize) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

                return true

            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

                return true

            }
        }
        return super.onKeyUp(keyCode, event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabSelectEvent) {
        // The event is sticky, so it is removed before acting; otherwise it would be delivered
        // again on the next registration. Selecting bottom_menu_audio opens the Bible page.
        EventBus.getDefault().removeStickyEvent(event)

        bottomBar.selectedItemId = R.id.bottom_menu_audio
        // Removing by class as well clears any other sticky TabSelectEvent still held.
        EventBus.getDefault().removeStickyEvent(TabSelectEvent::class.java)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent takes the same two routes as the one in onCreate: the VIEW action first,
        // then notification or deep-link handling.
        handleViewIntent(intent)

        handleLaunchIntent(intent)
    }


    override fun onResume() {
        super.onResume()

        // Keep-screen-on follows the preference only on the Bible page; every other page turns it
        // off.
        val idx = viewpager!!.currentItem
        if (idx == 1) {
            window
                .decorView
                .keepScreenOn = PrefsStore.getBooleanPref(
                getString(R.string.prefs_keep_screen_on),
                resources.getBoolean(R.bool.def_prefs_keep_screen_on)
            )

        } else {
            window
                .decorView
                .keepScreenOn = false
        }
        selectBottomNavItem(idx)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_item_position", viewpager.currentItem)
        // The ask page's expansion state is saved, defaulting to expanded when there is no
        // askFragment.
        outState.putBoolean("last_app_bar_expand", askFragment?.expanded ?: true)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart means sticky events posted while the activity was stopped are
        // delivered as soon as it starts again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The fragment list is filled once in onCreate. getItem indexes it directly, so positions
     * beyond the list size throw.
     */
    inner class MainPagerAdapter

    constructor(fm: FragmentManager?) :

    FragmentPagerAdapter(fm!!) {
        val fragments = ArrayList<Fragment>()


        override fun getCount(): Int = fragments.size

        override fun getItem(i: Int) = fragments[i]


    }

    fun handleLaunchIntent(intent: Intent?) {
        if (null == intent) {
            return
        }
        // Every open full-screen fragment is closed first, so the destination shows above the main
        // pages.
        supportFragmentManager.fragments
            .forEach {
                if (it is FullScreenFragment) {
                    it.dismiss()
                }
            }

        val type = intent.getStringExtra("type")
        if (!type.isNullOrEmpty()) {
            val notificationId = intent.getStringExtra("notificationId")
            if (!notificationId.isNullOrEmpty()) {
                // The notification open is reported before the language check, so it is counted
                // even when the rest is skipped.
                mFcmStatisticHelper.reportNotificationOpened(notificationId)
            }
            val lan = intent.getStringExtra("lan")
            // A non-empty "lan" that differs from the current language, ignoring case, stops all
            // routing.
            if (!TextUtils.isEmpty(lan) && !lan.equals(
                    LanguageUtils.currentLanguage(), true
                )
            ) {
                return
            }

            var navArticleList = false
            when (type) {
                "dailyBibleReading", "latestHymn", "latestVideo", "latestArticle" -> navArticleList = true
                "ask" -> {
                    // A missing askId becomes 0, while a non-numeric one such as "12a" throws,
                    // becomes -1 and stops routing.
                    val askId = try {
                        intent.getStringExtra("askId")?.toInt() ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                    if (LanguageUtils.isSupported() && askId != -1) {
                        bottomBar.selectedItemId = R.id.bottom_menu_ask
                        // The detail screen opens when the network is available or the answer is
                        // cached; otherwise a no-internet toast is shown.
                        if (NetworkUtils2.isNetworkAvailable() || ApiManager.getInstance()
                                .hasCachedQA(askId)
                        ) {
                            Intent(
                                this, AskDetailActivity::class.java
                            ).also { it.putExtra("EXTRA_ID", askId) }
                                .run { startActivity(this) }
                        } else {
                            ToastHelper.showToast(
                                LanguageUtils.getString(R.string.app_no_internet)
                            )
                        }

                    } else {
                        return
                    }
                }

                "notification" -> {
                    bottomBar.selectedItemId = R.id.bottom_menu_user
                    Intent(
                        this, UserMessageActivity::class.java
                    ).also { messageIntent ->
                        val messageId = intent.getStringExtra("messageId")
                        val messageType = intent.getStringExtra("messageType")
                        val title = intent.getStringExtra("title")
                        val message = intent.getStringExtra("message")
                        // The message is built locally with status 1, today's medium-format date
                        // and the current language. An id that fails to parse becomes 0.
                        val userMessage = UserMessage().apply {
                            setStatus(1)
                            val dateString =
                                (DateFormats.mediumDateFormat.get() as DateFormat).format(Date())
                            try {
                                setId(Integer.parseInt(messageId))
                            } catch (e: Exception) {
                                setId(0)
                            }
                            setTime(dateString)
                            setLan(LanguageUtils.currentLanguage())
                            setTitle(title)
                            setMessage(message)
                            // A user status of 1 attaches the account id; any other status
                            // attaches the device id.
                            if (UserContext.getInstance().getUserStatus() == 1) {
                                setUserId(UserContext.getInstance().getUserId())
                            } else {
                                setUserId(UtilDeviceUtils.getUniqueDeviceId())
                            }
                            setType(Integer.parseInt(messageType))

                        }
                        messageIntent.putExtra("userMessage", userMessage)
                        startActivity(messageIntent)
                    }
                }

                "chat" -> {
                    // Disabled users get nothing, not even a tab change. Otherwise each open
                    // increments ChatConfig.number.
                    if (!UserContext.getInstance().isDisabledUser()) {
                        bottomBar.selectedItemId = R.id.bottom_menu_user
                        ActivityUtils.startActivity(ChatActivity::class.java)
                        ChatConfig.number += 1
                    }
                }

            }

            if (navArticleList) {
                bottomBar.selectedItemId = R.id.bottom_menu_home
                easyReadFragment?.setMode(intent.getStringExtra("mode"))
                val articleType = intent.getStringExtra("articleType")
                // articleType "voice", in any case, opens the audio screen. "video", or a
                // latestVideo or latestHymn type, opens the video player, and everything else
                // opens the article screen. A missing articleId becomes 0.
                if (!TextUtils.isEmpty(articleType) && articleType.equals("voice", true)) {
                    val articleId = intent.getStringExtra("articleId")?.toInt() ?: 0
                    Intent(ActivityUtils.getTopActivity(), AudioDetailActivity::class.java).run {
                        putExtra("id", articleId)
                        ActivityUtils.getTopActivity().startActivity(this)
                    }
                } else if (!TextUtils.isEmpty(articleType) && articleType.equals("video", true)
                    || type.equals("latestVideo", true) || type.equals("latestHymn", true)
                ) {
                    val articleId = intent.getStringExtra("articleId")?.toInt() ?: 0
                    // The player is started from the top activity so that
                    // overridePendingTransition applies to that activity's transition.
                    val activity: Activity = ActivityUtils.getTopActivity()
                    activity.run {
                        startActivity(Intent(this, YouTubePlayerActivity::class.java).apply {
                            putExtra("id", articleId)
                        })
                        overridePendingTransition(
                            R.anim.anim_trans_bottom2top_in2, R.anim.anim_trans_data
                        )

                    }
                } else {
                    val articleId = intent.getStringExtra("articleId")?.toInt() ?: 0
                    Intent(ActivityUtils.getTopActivity(), ArticleDetailActivity::class.java).run {
                        putExtra("id", articleId)
                        ActivityUtils.getTopActivity().startActivity(this)
                    }
                }
            }
            // A verse selection dialog still open from the Bible page is closed once the
            // destination has been opened.
            viewBibleFragment?.run {
                if (versesSelectedDialog?.isShowing == true) {
                    versesSelectedDialog?.dismiss()
                }
            }
        } else {
            // Data containing the deep-link host is resolved from its Uri; anything else is
            // resolved from the whole intent. Both listeners are activity-scoped, so they are
            // removed when this activity stops.
            val task = if (null != intent.data && intent.data.toString().contains("app.deeplink.example")) {
                FirebaseDynamicLinks.getInstance().getDynamicLink(intent.data as Uri)
            } else {
                synchronized(FirebaseDynamicLinks::class.java) {
                    FirebaseDynamicLinks.getInstance(FirebaseApp.getInstance())
                }.getDynamicLink(intent)
            }
            task.addOnSuccessListener(this, DeepLinkCallback(this, intent))
            task.addOnFailureListener(this, MainIntentFailureListener(this, intent))
        }
    }

    /**
     * Only URLs containing the deep-link host are requested; an empty or other URL does nothing.
     * Redirects are turned off so RedirectCallback receives the redirect response itself instead
     * of the final page.
     */
    fun fetchPageContent(intent: Intent) {
        val url = intent.data?.toString() ?: ""
        if (url.isNotEmpty() && url.contains("app.deeplink.example")) {
            val callback = MainActivityLogger(this)
            val request = Request.Builder()
            request.url(url)
            request.header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 7.0; SM-G928I Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/119.0.6045.193 Mobile Safari/537.36 SamsungBrowser/CrossApp/0.1.132"
            )
            val builtRequest = request.build()
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.followRedirects(false)
            val call = clientBuilder.build().newCall(
                builtRequest
            )
            call.enqueue(RedirectCallback(callback))

        }
    }

    fun handleDeepLink(uri: Uri) {
        val lan = uri.getQueryParameter("lan")
        val type = uri.getQueryParameter("type")
        // This check is exact and case-sensitive, and a missing "lan" fails it.
        // handleLaunchIntent, by contrast, ignores case and lets an empty "lan" through.
        if (lan != LanguageUtils.currentLanguage()) {
            return
        }
        if (type.isNullOrEmpty()) {
            return
        }
        if (type == "ask") {
            bottomBar.selectedItemId = R.id.bottom_menu_ask
            val askId = uri.getQueryParameter("askId")?.toIntOrNull()
            if (askId == null) {
                // An ask link without askId, or with a non-numeric askId, only selects the ask tab.
            } else if (NetworkUtils2.isNetworkAvailable() || ApiManager.getInstance().hasCachedQA(askId)
            ) {
                Intent(this, AskDetailActivity::class.java).also { it.putExtra("EXTRA_ID", askId) }
                    .run { startActivity(this) }
            } else {
                ToastHelper.showToast(LanguageUtils.getString(R.string.app_no_internet))

            }
        } else {
            // Every type other than "ask" goes to the home page. An unknown or missing articleType
            // only sets the tab and the mode.
            bottomBar.selectedItemId = R.id.bottom_menu_home
            easyReadFragment?.setMode(uri.getQueryParameter("mode"))
            uri.getQueryParameter("articleType")?.let { articleType ->
                when (articleType) {
                    "video" -> {
                        // A missing or non-numeric articleId becomes -1 here, whereas
                        // handleLaunchIntent defaults to 0.
                        val articleId = uri.getQueryParameter("articleId")?.toIntOrNull() ?: -1
                        val activity: Activity = ActivityUtils.getTopActivity()
                        activity.run {
                            startActivity(Intent(this, YouTubePlayerActivity::class.java).apply {
                                putExtra("id", articleId)
                            })
                            overridePendingTransition(
                                R.anim.anim_trans_bottom2top_in2, R.anim.anim_trans_data
                            )
                        }
                    }

                    "voice" -> {
                        val articleId = uri.getQueryParameter("articleId")?.toIntOrNull() ?: -1
                        Intent(ActivityUtils.getTopActivity(), AudioDetailActivity::class.java).run {
                            putExtra("id", articleId)
                            ActivityUtils.getTopActivity().startActivity(this)
                        }
                    }

                    "article" -> {
                        val articleId = uri.getQueryParameter("articleId")?.toIntOrNull() ?: -1
                        Intent(ActivityUtils.getTopActivity(), ArticleDetailActivity::class.java).run {
                            putExtra("id", articleId)
                            ActivityUtils.getTopActivity().startActivity(this)
                        }
                    }
                }
            }
        }
        viewBibleFragment?.run {
            if (versesSelectedDialog?.isShowing == true) {
                versesSelectedDialog?.dismiss()
            }
        }
    }

    fun initPostLaunchTasks() {
        // The first-entry flag is cleared here, so the notification setup below happens at most
        // once.
        if (userSharePreference.isFirstEnter) {
            userSharePreference.isFirstEnter = false
            val hasNotificationPermission = PermissionDialogs.checkNotificationPermission(this, null)
            if (hasNotificationPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later, topics are subscribed only if every requested
                    // permission is granted.
                    XXPermissions.with(this).permission("android.permission.POST_NOTIFICATIONS")
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (all) {
                                    FcmTopicManager.subscribeTopics()
                                }
                            }
                        })
                } else {
                    // Below API 33 no runtime request is needed, and topics are subscribed when
                    // checkGooglePlayServices returns true.
                    val hasGooglePlayServices = PermissionDialogs.checkGooglePlayServices(this, null)
                    if (hasGooglePlayServices) FcmTopicManager.subscribeTopics()
                }
            }
        }
        // The device id is read again, past its cache, when it is blank.
        if (UtilDeviceUtils.getUniqueDeviceId().isNullOrBlank()) {
            UtilDeviceUtils.getUniqueDeviceId(false)
        }

        FcmTopicManager.updateTopics()

        // The token is refreshed only while "tokenSynced" is false and subscriptions are allowed.
        if (!FcmPreferences.instance.getBoolean("tokenSynced", false)) {
            if (FcmTopicManager.isSubscriptionAllowed()) {
                FcmTopicManager.refreshToken()
            }
        }
        if (!TextUtils.isEmpty(UtilDeviceUtils.getUniqueDeviceId())) {
            requestAppStart()
        }
    }

    /**
     * This acts only on API 21–22. The listener is always removed first, so repeated calls never
     * add it twice, and it is then re-added only when addOrRemove is true.
     */
    fun updateGlobalLayoutListener(addOrRemove: Boolean) {
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..(Build.VERSION_CODES.M - 1)) {
            findViewById<View>(android.R.id.content)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
            findViewById<View>(android.R.id.content)
                .bringToFront()
            if (addOrRemove) {
                findViewById<View>(android.R.id.content)
                    .viewTreeObserver
                    .addOnGlobalLayoutListener(this)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChatSelectEvent) {
        EventBus.getDefault().removeStickyEvent(event)

        // Sticky, like the tab event; it opens the user page and clears any leftover copy.
        bottomBar.selectedItemId = R.id.bottom_menu_user
        EventBus.getDefault().removeStickyEvent(ChatSelectEvent::class.java)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PrivacyEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // With the privacy preference true (the default), nothing changes. Only a false value sets
        // the "ChatPrivacy" chat flag to true.
        if (PrefsStore.getBooleanPref(
                this.getString(R.string.prefs_chat_privacy_status),
                true
            )
        ) {
            return
        }
        SPUtils.getInstance("ChatPrivacy").put("chat", true)
    }

    /**
     * Every stored font is checked against its file. A missing file resets fontName to fileName,
     * while an existing file gets status 3 and the file's modified time. All fonts have modifyTime
     * zeroed, and the update and refresh run only when the list is non-empty. This work, including
     * the database calls, runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        val fonts = DownloadDb.getInstance(App.getInstance())
            .fontDao()
            .findAll()
        fonts.forEach { font ->
            val file = FontLoader.findFontFile(font.fileName)
            if (file == null || !file.exists()) {
                font.fontName = font.fileName
            } else {
                font.downloadStatus = 3
                font.downloadDate = file.lastModified()
            }
            font.modifyTime = 0
        }
        fonts
            .takeIf {
                it.isNotEmpty()
            }
            ?.run {
                DownloadDb.getInstance(App.getInstance())
                    .fontDao()
                    .update(this)
                FontRepository.refreshIfNeeded(FontRepository.getInstance())
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BitmapEvent) {
        // Not sticky, so only bitmaps posted while this activity is registered are handled. A null
        // bitmap only shows a toast.
        if (null == event.bitmap) {
            ToastHelper.showToastById(R.string.bitmapNotFoundMessage)
            return
        }
        val activity = ActivityUtils.getTopActivity()
        // The permission dialog is shown from the top activity, and the album save runs only
        // through its callback.
        PermissionDialogUtils.requestPermissionWithDialog(
            activity
        ) {
            ImageUtils.saveToAlbum(event.bitmap)
        }
    }
}
