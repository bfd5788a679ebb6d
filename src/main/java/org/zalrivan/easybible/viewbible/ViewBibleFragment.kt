/*
 * Runs the Bible reading tab: it loads a Bible version, shows one chapter at a time in the
 * VersesView with id lsSplit0, and turns chapters with the left and right buttons, the D-pad or
 * the volume keys. Every asynchronous step runs through launch on mainScope, so work happens on
 * the main thread and only version loading moves to Dispatchers.IO. The toolbar collapses and
 * expands with scrolling. The bottom bar and the previous and next buttons hide and show with it.
 * Selecting verses switches the toolbar into a selection bar and opens DialogOnVersesSelected. The
 * shown position and version are saved to preferences and the versions-compare table in onPause,
 * read back in initVersion, and can be replaced by GotoEvent and VerseRange events from EventBus.
 */
package org.zalrivan.easybible.viewbible

import ui.base.BaseActivity
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import carbon.widget.Button
import cn.callarel.nightmodel.NightModelManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import download.DownloadTask
import event.ChapterChangedEvent
import event.GotoEvent
import verse.VerseRange
import event.MarkersChangedEvent
import event.SystemUiEvent
import org.zalrivan.easybible.viewbible.BaseFragment
import helpers.AppUtils
import helpers.Ari
import app.analytics.DeviceUtils
import app.analytics.ErrorReportSender
import app.analytics.HistoryTrimmer
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import holder.VerseViewHolder
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.DownloadListener
import listener.OnLoadListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.MainActivity
import org.zalrivan.easybible.app.Session
import com.blankj.utilcode.util.StringUtils
import org.zalrivan.easybible.ask.TapPromptRunnable
import org.zalrivan.easybible.easyread.readsetting.ReadSettingDialog
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.entity.VersionsCompare
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.model.version.VersionHistory
import org.zalrivan.easybible.popup.ReadingSettingPopup
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.storage.Prefkey
import org.zalrivan.easybible.user.sync.BibleUpdateCallback
import org.zalrivan.easybible.user.sync.BibleUpdateChecker
import org.zalrivan.easybible.user.sync.SyncDataSource
import org.zalrivan.easybible.user.sync.UploadDatSource
import org.zalrivan.easybible.util.ColorUtils
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.RecentAri
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.util.SystemUiUtils
import org.zalrivan.easybible.util.version.VersionDownloadManager
import org.zalrivan.easybible.view.LanguageHelper
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.NoScrollViewPager
import org.zalrivan.easybible.view.VersesView
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected
import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dao.PrefsStore
import razerdp.basepopup.BasePopupWindow
import skin.ImageTintSetter
import skin.SkinManager
import skin.TextColorSetter
import skinattr.DrawableSetter
import statusbar.StatusBarConfig
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * The fragment is its own CoroutineScope, so the bare launch and async calls below all go to
 * mainScope.
 */
class ViewBibleFragment : BaseFragment(), OnLoadListener, CoroutineScope {


    companion object {
        fun writeLog(s: String) {
            if ("release" == "release") {
                return
            }

            val path = App.instance.externalCacheDir?.toString() + "/crash/viewBible.txt"
            val createFile = File(path)

            if (!createFile.exists()) {
                FileUtils.createOrExistsFile(FileUtils.getFileByPath(path))
            }
            if (createFile.exists()) {
                HistoryTrimmer.appendText(createFile, "\n$s")
            }
        }
    }

    /**
     * Cache of views found by id in the fragment's own layout; findViewCached fills it and
     * onDestroyView empties it.
     */
    val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * The scope behind coroutineContext; launch and async in this class run on the main
     * dispatcher.
     */
    val mainScope = MainScope()

    /**
     * Collapsed toolbar height; setToolbarHeight never goes below it.
     */
    val minToolbarHeight: Int = SizeUtils.dp2px(36f)
    /**
     * translationY of the bottom bar when it is fully hidden; 0 means fully shown.
     */
    val hiddenTranslation: Float = SizeUtils.dp2px(56f).toFloat()
    /**
     * translationY given to the previous and next buttons while verses are selected.
     */
    val buttonTranslation: Float = SizeUtils.dp2px(116f).toFloat()

    // the status bar height only counts when the status bar is translucent
    val topInset: Int = BarUtils.getStatusBarHeight().takeIf { StatusBarConfig.translucent } ?: 0
    /**
     * Expanded toolbar height: the larger of 56 dp and the platform action bar height.
     */
    val maxToolbarHeight: Int = SizeUtils.dp2px(56f).let { toolBarHeight ->
        BarUtils.getActionBarHeight().takeIf { it >= toolBarHeight } ?: toolBarHeight
    }

    lateinit var toolbarViewBible: ViewGroup
    lateinit var toolbarGoto: TextView
    lateinit var toolbarVersion: TextView
    lateinit var toolbarMore: ImageView
    lateinit var toolbarSearch: ImageView
    lateinit var toolbarSetting: ImageView

    lateinit var bottomBar: BottomNavigationViewEx
    lateinit var bLeft: ImageView
    lateinit var bRight: ImageView

    lateinit var mViewPager: ViewPager

    lateinit var tbSelectedV: TextView

    /**
     * True while the selection bar is shown; the scroll listener and the pre-scroll listener then
     * leave the bars alone.
     */
    var isSelectionMode: Boolean = false

    /** 当前正在显示的 */
    var currentBook: Book? = null
    /**
     * Chapter shown, from 1 up to currentBook's chapter_count once setCurrentChapter has clamped
     * it; 0 before anything is shown.
     */
    var currentChapter = 0

    var themeManager: SkinManager? = null

    /**
     * Last value passed to setUserVisibleHint; onResume and showSelectionBar read it.
     */
    var isUserVisible = false

    var versesSelectedDialog: DialogOnVersesSelected? = null
    /**
     * Kept so showSelectionBar can cancel a running toolbar height animation.
     */
    var toolbarHeightAnimator: ValueAnimator? = null
    var bottomBarAnimator: ValueAnimator? = null

    var readSettingObserver: ReadSettings.ReadSettingObserver? = null

    var readSettingDialog: ReadSettingDialog? = null
    var readingSettingPopup: ReadingSettingPopup? = null
    var bibleMorePopup: BasePopupWindow? = null

    var chooseVersionNotice: MaterialTapTargetPrompt? = null

    /**
     * Set by animateToolbarScale when the button animations start and cleared in their end
     * actions.
     */
    var isAnimating = false

    /**
     * Created on first use with this fragment as its listener; sync is called when the Bible page
     * becomes visible or is resumed.
     */
    val mSyncDataSource by lazy {
        SyncDataSource().apply { listener = this@ViewBibleFragment }
    }
    val mUploadDatSource by lazy { UploadDatSource() }

    /**
     * Stored preference, true by default, cleared once the default version has been loaded
     * automatically.
     */
    private var needAutoDownloadVersion: Boolean by BooleanPreference(true, "needAutoDownload", "")

    /**
     * Stored preference, true by default, that controls the tap-target prompt on the version
     * button; the first scroll clears it.
     */
    var showChooseVersionNotice: Boolean by BooleanPreference(true, "show_choose_version_notice", "")

    /**
     * On scroll stop, snaps the bottom bar to fully shown or fully hidden and animates the toolbar
     * to match. Any other scroll state dismisses the version notice.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            // Snapping only happens when scrolling comes to rest and verses are not being
            // selected.
            if (!isSelectionMode && newState == RecyclerView.SCROLL_STATE_IDLE) {
                println("RV $recyclerView before onRVScrollStop ")

                // The bar goes to whichever end is nearer. For example, at density 2
                // hiddenTranslation is 112 px, so a bar at 60 px, past the 56 px midpoint, snaps
                // to 112 px and a bar at 40 px snaps to 0.
                var targetBarTY: Float =
                    if (bottomBar.translationY > hiddenTranslation / 2) hiddenTranslation else 0f
                if (!recyclerView.canScrollVertically(-1) && targetBarTY == hiddenTranslation) {
                    targetBarTY = hiddenTranslation
                }
                // A hidden bottom bar collapses the toolbar; a shown one expands it.
                val isBarHidden = targetBarTY == hiddenTranslation

                // When the bar still has to move it is animated. When it is already at its end,
                // toggleBottomBar scales the previous and next buttons to match.
                if (targetBarTY != bottomBar.translationY) {
                    bottomBarAnimator = ValueAnimator.ofFloat(
                        bottomBar.translationY,
                        targetBarTY
                    ).apply {
                        addUpdateListener { animation ->
                            bottomBar.translationY = animation.animatedValue as Float
                        }
                        interpolator = AccelerateInterpolator()
                        addListener(FragmentAnimatorListener(this@ViewBibleFragment))
                        start()
                    }
                } else {
                    toggleBottomBar()
                }

                // The toolbar animates from its present height to the collapsed or expanded height
                // over 375 ms, and setToolbarHeight applies each frame.
                toolbarHeightAnimator =
                    ValueAnimator.ofInt(
                        toolbarViewBible.height,
                        if (isBarHidden) minToolbarHeight else maxToolbarHeight
                    ).apply {
                        interpolator = AccelerateInterpolator()
                        duration = 375
                        addUpdateListener {
                            setToolbarHeight(it.animatedValue as Int)
                        }
                        start()
                    }
            }
            // The first real scroll turns the version notice off for good by writing false to the
            // stored preference.
            if (showChooseVersionNotice && newState != RecyclerView.SCROLL_STATE_IDLE) {
                showChooseVersionNotice = false
                chooseVersionNotice?.dismiss()
            }
        }
    }

    /**
     * Last target scale given to animateToolbarScale; -1 matches no real target, so the first call
     * always runs.
     */
    var lastScale = -1f

    /**
     * Reacts to verse selection in the verses view by showing the selection bar and opening or
     * updating the verses dialog.
     */
    val selectedVersesListener = object : VersesView.SelectedVersesListener {
        override fun onSomeVersesSelected(v: VersesView) {
            // range holds the selected verse numbers, 1-based, in buffer, with size as the count.
            val range = v.selectedVerses_1

            if (currentBook != null) {
                // show verses selection message.
                val YoS = if (range.size == 1) R.string.verseSelected else R.string.versesSelected

                // Builds the message from the singular or plural string and a reference to the
                // selected verses in the current book and chapter.
                val s = String.format(
                    "%s %s",
                    ResourceUtils.getString(YoS, null),
                    Session.activeVersion.getSameBCReference(
                        currentBook!!.bookId, currentChapter, range
                    )
                )
                showSelectionBar(s, true)
            }

            // Collects one highlight colour per selected verse for the dialog, using 0 when the
            // adapter has no highlight info or the verse has no highlight entry.
            val SVAdapter = v.adapter!!
            val verseColors = ArrayList<Int>(range.size)

            if (range.size != 0) {
                for (index in 0 until range.size) {
                    val verse: Int = range.buffer[index]
                    if (verse > 0) {
                        val infos = SVAdapter.highlightInfos
                        // highlightInfos is indexed from 0, so verse 1 reads entry 0.
                        val entry = if (infos == null) null else infos[verse - 1]
                        verseColors.add(index, entry?.colorRgb ?: 0)
                    }
                }
            }
            // Encodes the current book and chapter with verse 1. With the masks used in this
            // class, book sits in bits 16 to 23, chapter in bits 8 to 15 and verse in bits 0 to 7,
            // so 0xffff00 keeps book and chapter and zeroes the verse: 0x010305 becomes 0x010300.
            val ari = Ari.encode(currentBook!!.bookId, currentChapter, 1)

            // The dialog is built once and reused for later selections. Its own dismissal hides
            // the selection bar again.
            if (versesSelectedDialog == null) {
                versesSelectedDialog = DialogOnVersesSelected(activity!!).apply {
                    onDismissed = {
                        showSelectionBar("", false)
                    }
                    versesSelectedDialogSetup(this)
                }
            }
            // the dialog works on the book and chapter only
            versesSelectedDialog!!.bindSelection(
                ari and 0xffff00, range, verseColors
            )
        }

        // Clearing the selection closes the dialog only if it is on screen, and restores the
        // toolbar first.
        override fun onNoVersesSelected(v: VersesView) {
            val dialog = versesSelectedDialog
            if (dialog != null && dialog.isShowing) {
                showSelectionBar("", false)
                versesSelectedDialog!!.dismiss()
            }
        }
    }

    /**
     * Wires the verses dialog: text formatting comes from VersesSelectedText. On dismiss, changed
     * markers lead through onLoad to a selection reset, and otherwise a requested clear resets the
     * selection.
     */
    fun versesSelectedDialogSetup(dialog: DialogOnVersesSelected) {
        dialog.verseFormatter = VersesSelectedText(this)
        dialog.onDismiss = { markersChanged, clearSelection ->
            if (markersChanged) {
                onLoad(true)
            } else if (clearSelection) {
                clearVerseSelection()
            }
        }
    }

    /**
     * Part of OnLoadListener; the only effect here is clearing the selection when shouldLock is
     * true.
     */
    override fun onLoad(shouldLock: Boolean) {
        if (shouldLock) {
            clearVerseSelection()
        }
    }

    /**
     * Puts the verse list back to full opacity after a chapter is displayed; any exception, such
     * as a missing list, is printed and ignored.
     */
    fun resetVersesAlpha() {
        try {
            val adapter = (findViewCached(R.id.lsSplit0) as VersesView).verseAdapter
            adapter.contentAlpha = 1.0f
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the row of a verse to flash. itemPointer maps adapter positions to 0-based verse
     * indexes, so verse 3 is the position whose entry is 2.
     */
    fun flashVerse(verse: Int) {
        val adapter = (findViewCached(R.id.lsSplit0) as VersesView).verseAdapter
        val itemPointer = adapter.itemPointer
        var position = -1
        if (itemPointer != null) {
            for (i in itemPointer.indices) {
                // The first matching position wins; if none matches, nothing is flashed.
                if (itemPointer[i] == verse - 1) {
                    position = i
                    break
                }
            }
        }
        // The flashing set is created lazily and shared with the adapter. The start time is
        // stamped so the adapter can time the flash from now.
        if (position != -1) {
            var flashing = adapter.flashingItems
            if (flashing == null) {
                flashing = HashSet()
                adapter.flashingItems = flashing
            }
            flashing.add(position)
            adapter.flashStartTime = System.currentTimeMillis()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Clamps the requested chapter to the current book and stores it. Example: with 50 chapters, 0
     * becomes 1 and 60 becomes 50. It returns the stored chapter, or the input unchanged when no
     * book is set.
     */
    fun setCurrentChapter(chapter1: Int): Int {
        var chapter = chapter1

        // With no book there is nothing to clamp against; the reference button is cleared on the
        // UI thread instead.
        if (currentBook == null) {
            AppUtils.runOnUiThread {
                toolbarGoto.text = ""
            }
        } else {
            var target = chapter1
            if (chapter1 < 1) {
                target = 1
            }
            if (chapter1 > currentBook!!.chapter_count) {
                target = currentBook!!.chapter_count
            }

            currentChapter = target
            AppUtils.runOnUiThread {
                // The previous and next buttons are refreshed on the UI thread because the first
                // and last chapter checks depend on the new chapter.
                updateNavButtons()
            }

            LogUtils.d("chapter1:$chapter1 fragment.chatper_1:$currentChapter")
            chapter = currentChapter
        }

        return chapter
    }

    /**
     * Scales the previous and next buttons down when the bottom bar is fully hidden and up when it
     * is fully shown; any position in between leaves them alone.
     */
    fun toggleBottomBar() {
        if (bottomBar.translationY == hiddenTranslation) {
            println("bLeft onStop \u6d88\u5931")
            animateToolbarScale(0f)
        } else if (bottomBar.translationY == 0f) {
            println("bLeft onStop \u51fa\u73b0")
            animateToolbarScale(1f)
        }
    }

    /**
     * Loads the default version once, when the needAutoDownload preference is still true. If its
     * data file is present and it is not being downloaded, it is loaded now; otherwise a download
     * observer loads it when the download completes.
     */
    fun autoDownloadDefaultVersion() {
        if (!needAutoDownloadVersion) {
            return
        }
        val defaultVersion: MVersionDb = AppUtils.getAutoDownloadVersion()
        writeLog("ifNeedAutoDownloadVersion needAutoDownloadVersion")
        // A data file that is still being written by a running download is not used; the code
        // falls through and waits for completion instead.
        if (defaultVersion.hasDataFile()) {
            val versionId = defaultVersion.versionId
            val isDownloading = VersionDownloadManager.downloadingVersions.any { it.versionId == versionId }
            if (!isDownloading) {
                // Deleting and then inserting makes this version the order-0 entry of the compare
                // table, which initVersion later reads as the reading version.
                AskDb.getInstance().versionsCompareDao().deleteByIdOrDefault(defaultVersion.versionId)
                AskDb.getInstance().versionsCompareDao().insert(
                    VersionsCompare(
                        defaultVersion.versionId,
                        defaultVersion.locale,
                        defaultVersion.shortName,
                        defaultVersion.longName,
                        0
                    )
                )
                // The flag is cleared only after a successful load is started, so a later call can
                // retry when the data file is missing.
                loadVersion(defaultVersion, true, null)
                needAutoDownloadVersion = false
                Session.getMarkerDb().saveVersionHistory(VersionHistory.from(defaultVersion))
                writeLog("ifNeedAutoDownloadVersion has data ${defaultVersion.shortName}")
                return
            }
        }

        // wait for the default version to finish downloading
        VersionDownloadManager.removeObservers(this)
        // Only onCompleted acts. It repeats the load steps when the flag is still set and the
        // downloaded file exists.
        val callback = object : DownloadListener {
            override fun onProgress(task: DownloadTask, soFarBytes: Int, totalBytes: Int) {
            }

            override fun onCompleted(task: DownloadTask) {
                if (needAutoDownloadVersion) {
                    val version: MVersion = defaultVersion
                    writeLog("ifNeedAutoDownloadVersion download completed ${version.shortName}")
                    if (version.hasDataFile()) {
                        AskDb.getInstance().versionsCompareDao().deleteByIdOrDefault(version.versionId)
                        AskDb.getInstance().versionsCompareDao().insert(
                            VersionsCompare(
                                version.versionId,
                                version.locale,
                                version.shortName,
                                version.longName,
                                0
                            )
                        )
                        loadVersion(version, true, null)
                        needAutoDownloadVersion = false
                        Session.getMarkerDb().saveVersionHistory(VersionHistory.from(version))
                        writeLog("ifNeedAutoDownloadVersion download completed loaded ${version.shortName}")
                    }
                }
            }

            override fun onError(task: DownloadTask) {
            }
        }
        // The observer is tied to this fragment's lifecycle and stored in the shared map with this
        // fragment as value. The earlier removeObservers(this) call keeps repeated calls from
        // stacking observers.
        val observe = VersionDownloadManager.VersionDownloadObserve(callback)
        lifecycle.addObserver(observe)
        VersionDownloadManager.observers[observe] = this
    }

    /**
     * Shows or hides the previous and next buttons. They are shown only on page 1 of the pager,
     * the Bible page, and each is hidden at the first or last chapter of the whole version.
     */
    fun updateNavButtons() {
        val isBiblePage = activity?.findViewById<NoScrollViewPager>(R.id.viewpager)?.currentItem == 1
        if (isBiblePage) {
            if (isFirstChapter()) {
                activity?.findViewById<ImageView>(R.id.bLeft)?.let { ViewUtils.hide(it, true) }
            } else {
                activity?.findViewById<ImageView>(R.id.bLeft)?.let { ViewUtils.show(it) }
            }
            if (isLastChapter()) {
                activity?.findViewById<ImageView>(R.id.bRight)?.let { ViewUtils.hide(it, true) }
            } else {
                activity?.findViewById<ImageView>(R.id.bRight)?.let { ViewUtils.show(it) }
            }
        } else {
            activity?.findViewById<ImageView>(R.id.bLeft)?.let { ViewUtils.hide(it, true) }
            activity?.findViewById<ImageView>(R.id.bRight)?.let { ViewUtils.hide(it, true) }
        }
    }

    /**
     * Restores the reading position saved by onPause. It returns early when that book and chapter
     * are already shown. Otherwise it loads the order-0 version from the compare table, or the app
     * default when there is none, and on load displays the saved chapter and verse.
     */
    fun initVersion() {
        writeLog("*** initVersion start: activeBook:${currentBook?.bookId} chapter1:$currentChapter")
        // Defaults are book 0, chapter 1, verse 1 when nothing was saved.
        val lastBookId = PrefsStore.getIntPref(Prefkey.lastBookId, 0)
        val lastChapter = PrefsStore.getIntPref(Prefkey.lastChapter, 1)
        val lastVerse = PrefsStore.getIntPref(Prefkey.lastVerse, 1)
        val book = currentBook
        if (book != null && book.bookId == lastBookId && currentChapter == lastChapter) {
            return
        }
        // The saved position is packed into one ari so the listener can take the book, chapter and
        // verse back out with the same masks used elsewhere.
        val openingAri = Ari.encode(lastBookId, lastChapter, lastVerse)
        val order0Version = AskDb.getInstance(App.instance).versionsCompareDao().getDefault()
        writeLog("*** initVersion : order0Version:${order0Version?.versionId}")
        val version: MVersion? = if (order0Version != null) {
            AppUtils.findVersion(
                order0Version.versionId,
                order0Version.locale,
                order0Version.shortName,
                order0Version.longName
            )
        } else {
            null
        }
        writeLog("*** initVersion : MVersion:${version?.versionId}")

        // Runs after loading. Only when loading succeeded does it pick the book from the new
        // active version and display the chapter and verse.
        val listener: (Boolean) -> Job = { loaded ->
            launch {
                if (loaded) {
                    currentBook = Session.activeVersion.getBook((openingAri and 0xff0000) shr 16)
                    displayAsync(Ari.toChapter(openingAri), openingAri and 0xff, true).await()
                }
            }
        }
        if (version != null) {
            loadVersion(version, false, listener)
        } else {
            loadVersion(AppUtils.getDefaultVersion(), false, listener)
        }
    }

    /**
     * The fallbacks -1 and -2 differ, so a missing book or version never counts as the first
     * chapter.
     */
    fun isFirstChapter(): Boolean {
        val bookId = currentBook?.bookId ?: -1
        val firstBookId = Session.activeVersion?.firstBook?.bookId ?: -2
        return bookId == firstBookId && currentChapter == 1
    }

    /**
     * True only on the last chapter of the book whose id is maxBookIdPlusOne minus 1. The
     * fallbacks -1 and -100 keep a missing book or version from matching.
     */
    fun isLastChapter(): Boolean {
        val bookId = currentBook?.bookId ?: -1
        val maxBookIdPlusOne = Session.activeVersion?.maxBookIdPlusOne ?: -99
        val book = currentBook
        return bookId == maxBookIdPlusOne - 1 && book != null && currentChapter == book.chapter_count
    }

    /**
     * The version name is shown in the toolbar before loading starts. Loading then runs on the IO
     * dispatcher, and Session is updated only when a version object came back.
     */
    fun loadVersion(version: MVersion, isAuto: Boolean, listener: ((Boolean) -> Job)?) {
        toolbarVersion.text = version.shortName
        launch {
            val loaded = withContext(Dispatchers.IO) { version.getVersion() }
            if (loaded != null) {
                Session.activeVersion = loaded
                Session.activeVersionId = version.versionId
            }
            // runLoadVersion makes it the reading version and tells the listener; a version loaded
            // with no listener (chosen by hand, or just downloaded) is shown at once.
            runLoadVersion(listener, this@ViewBibleFragment, version, listener == null)
        }
    }

    /**
     * Maps key presses to reader actions. D-pad left and right always turn chapters. Other keys go
     * through the keysButtons preference and end in finishNav. It returns true when the key was
     * used.
     */
    fun handleNavigationKey(keyKood: Int): Boolean {
        return when (keyKood) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                bleftClick()
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                brightClick()
                true
            }

            else -> {
                // Without the verses view no key other than left or right can be handled.
                val currentVersesView = findViewCached(R.id.lsSplit0) as VersesView? ?: return false
                val layoutManager = currentVersesView.layoutManager as LinearLayoutManager
                val resources = App.instance.resources
                // The stored preference wins; the default string resource is used when none is
                // stored.
                val keyButtons: String =
                    PrefsStore.getRawValue(resources.getString(R.string.pref_keysButtons_key)) as String?
                        ?: resources.getString(R.string.defaultKeysButtons)

                // keyCode is a var because the verse mode rewrites volume keys into D-pad keys
                // before the shared handling below.
                var keyCode = keyKood
                val nextViewKind: VersesView.PressResult = run computeKind@{
                    if (StringUtils.equals(keyButtons, "pasal")) {
                        // volume keys switch chapters
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            return@computeKind VersesView.PressResult.left
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            return@computeKind VersesView.PressResult.right
                        }
                    } else if (StringUtils.equals(keyButtons, "ayat")) {
                        // volume keys move verse by verse
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            keyCode = KeyEvent.KEYCODE_DPAD_DOWN
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            keyCode = KeyEvent.KEYCODE_DPAD_UP
                        }
                    } else if (StringUtils.equals(keyButtons, "page")) {
                        // volume keys move page by page
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            val appBar = currentVersesView.appBar
                            // If the app bar is fully expanded (its height equals its bottom), the
                            // first press only collapses it.
                            if (appBar != null && appBar.height == currentVersesView.appBar.bottom) {
                                currentVersesView.appBar.setExpanded(false, true)
                                return@computeKind VersesView.PressResult.consumed
                            }
                            // Page down scrolls to the item just after the last completely visible
                            // one. For example, with items 10 to 14 fully on screen, item 15 goes
                            // to the top.
                            val firstVisible = layoutManager.findFirstVisibleItemPosition()
                            var target = layoutManager.findLastCompletelyVisibleItemPosition() + 1
                            // If the target would be the item already at the top, it moves one
                            // further so the press always advances, unless that item is the last
                            // one.
                            if (firstVisible == target && firstVisible < currentVersesView.verseAdapter.itemCount - 1) {
                                target = firstVisible + 1
                            }
                            // Non-first targets are offset by minus the top padding so they land
                            // at the very top of the list rather than under the padding.
                            val offset = if (target == 0) 0 else -currentVersesView.paddingTop
                            (currentVersesView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(target, offset)
                            currentVersesView.verseAdapter.setFocusedItem(target)
                            return@computeKind VersesView.PressResult(VersesView.PressKind.consumed, 0)
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            val appBar = currentVersesView.appBar
                            if (appBar != null && appBar.height == currentVersesView.appBar.bottom) {
                                currentVersesView.appBar.setExpanded(false, true)
                                return@computeKind VersesView.PressResult.consumed
                            }
                            // Page up walks backward from the item above the first fully visible
                            // one, measuring rows until one screen of height is used up.
                            val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // One page is the real screen height minus the status bar, never below
                            // 0.
                            val pageHeight = Math.max(
                                0,
                                DensityUtils.getRealScreenHeight(currentVersesView.context as Activity)
                                        - DensityUtils.getStatusBarHeight(currentVersesView.context)
                            )
                            val firstChild = currentVersesView.getChildAt(0)
                            // Counting starts with the part of the first child scrolled off above
                            // the top.
                            var measuredTotal = if (firstChild != null) -firstChild.top + 0 else 0
                            // measure the items above until one page of height is filled
                            var position = firstCompletelyVisible - 1
                            while (position >= 0) {
                                // Rows above the screen are not laid out, so each one is bound to
                                // a pooled or newly created holder and measured at the list's
                                // inner width with unconstrained height.
                                var holder = currentVersesView.recycledViewPool
                                    .getRecycledView(currentVersesView.verseAdapter.getItemViewType(position)) as VerseViewHolder?
                                if (holder == null) {
                                    val adapter = currentVersesView.verseAdapter
                                    holder = adapter.onCreateViewHolder(currentVersesView, adapter.getItemViewType(position))
                                }
                                currentVersesView.verseAdapter.onBindViewHolder(holder, position)
                                val itemView = holder.itemView
                                itemView.measure(
                                    View.MeasureSpec.makeMeasureSpec(
                                        currentVersesView.width - currentVersesView.paddingLeft - currentVersesView.paddingRight,
                                        View.MeasureSpec.EXACTLY
                                    ),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                )
                                measuredTotal += itemView.measuredHeight
                                // Example: with a 2000 px page, 100 px already above the top and
                                // rows of 700, 800 and 600 px going upward, the total passes 2000
                                // at the third row, so the loop stops there.
                                if (measuredTotal > pageHeight) {
                                    break
                                }
                                position--
                            }
                            // The target is the last row that still fit, one below where the loop
                            // stopped, or row 0 when the loop reached the top.
                            var target = position + 1
                            // As with page down, a target equal to the current top is moved one up
                            // so the press always goes somewhere.
                            if (firstCompletelyVisible == target && firstCompletelyVisible > 0) {
                                target = firstCompletelyVisible - 1
                            }
                            val offset = if (target == 0) 0 else -currentVersesView.paddingTop
                            (currentVersesView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(target, offset)
                            currentVersesView.verseAdapter.setFocusedItem(target)
                            return@computeKind VersesView.PressResult(VersesView.PressKind.consumed, 0)
                        }
                    }

                    // D-pad down collapses an expanded app bar first; otherwise it scrolls to the
                    // next verse, stopping at the chapter's last verse.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        val appBar = currentVersesView.appBar
                        if (appBar != null && appBar.height == currentVersesView.appBar.bottom) {
                            currentVersesView.appBar.setExpanded(false, true)
                            VersesView.PressResult.consumed
                        } else {
                            val verse = currentVersesView.verseBasedOnScroll
                            // With no verses loaded the count is 0, so the target stays on the
                            // present verse.
                            val verseCount = currentVersesView.verseAdapter.verses?.verseCount ?: 0
                            val target = if (verse < verseCount) verse + 1 else verse
                            currentVersesView.stopScroll()
                            currentVersesView.scrollToVerse(target, null)
                            VersesView.PressResult(VersesView.PressKind.consumed, 0)
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        val appBar = currentVersesView.appBar
                        if (appBar != null && appBar.height == currentVersesView.appBar.bottom) {
                            currentVersesView.appBar.setExpanded(false, true)
                            VersesView.PressResult.consumed
                        } else {
                            val verse = currentVersesView.verseBasedOnScroll
                            // D-pad up moves to the previous verse and stays on verse 1.
                            val target = if (verse > 1) verse - 1 else verse
                            currentVersesView.stopScroll()
                            currentVersesView.scrollToVerse(target, null)
                            VersesView.PressResult(VersesView.PressKind.consumed, 0)
                        }
                    } else {
                        // Keys not handled above give nop, and finishNav then returns false so the
                        // system can handle them.
                        VersesView.PressResult.nop
                    }
                }

                // Left and right results turn chapters; consumed returns true without further
                // action.
                finishNav(nextViewKind)
            }
        }
    }

    /**
     * Turns a press result into an action and the handled flag returned to the key listener.
     */
    fun finishNav(nextViewKind: VersesView.PressResult): Boolean {
        return when (nextViewKind.kind) {
            VersesView.PressKind.left -> {
                bleftClick()
                true
            }

            VersesView.PressKind.right -> {
                brightClick()
                true
            }

            VersesView.PressKind.consumed -> true
            else -> false
        }
    }

    /**
     * Clears the verse selection by reloading the list's attributes; does nothing when the list
     * view is gone.
     */
    fun clearVerseSelection() {
        val readerList =
            (findViewCached(R.id.lsSplit0) as VersesView?) ?: return
        readerList.reloadAttributes()
    }

    /**
     * Shows or hides the system bars for the hosting activity.
     */
    fun setSystemUiVisible(visible: Boolean) {
        if (visible) {
            SystemUiUtils.show(activity)
        } else {
            SystemUiUtils.hide(
                activity,
                -1,
                false
            )
        }
    }

    /**
     * Sets the toolbar height, clamped between the collapsed and expanded heights. The action
     * icons and button backgrounds fade with it and are hidden once it is fully collapsed.
     */
    fun setToolbarHeight(targetHeight: Int) {

        // Nothing is changed when the fragment's root layout is not available.
        findViewCached(R.id.root) as NestLinearLayout? ?: return

        val minHeight = minToolbarHeight
        val maxHeight = maxToolbarHeight
        var newHeight = targetHeight
        // Clamping keeps scale between 0 and 1 whatever delta the pre-scroll listener passes.
        if (newHeight < minHeight) newHeight = minHeight
        if (newHeight > maxHeight) newHeight = maxHeight

        // 0 when fully expanded, 1 when fully collapsed
        val scale: Float = (newHeight - maxHeight).toFloat() / (minHeight - maxHeight)

        // Example: at density 2 the heights are 72 and 112 px. A target of 92 gives scale (92 -
        // 112) / (72 - 112) = 0.5, so the backgrounds get alpha 127 and the icons 0.5.
        ViewUtils.setHeight(newHeight, toolbarViewBible)
        toolbarVersion.background?.alpha = ((1 - scale) * 255).toInt()
        toolbarGoto.background?.alpha = ((1 - scale) * 255).toInt()
        toolbarSearch.alpha = 1 - scale
        toolbarMore.alpha = 1 - scale
        // The settings icon exists only on pads and follows the same fade.
        if (DeviceUtils.isPad()) {
            toolbarSetting.alpha = 1 - scale
            toolbarSetting.visibility =
                if (scale < 1) View.VISIBLE else View.GONE
        }
        // Icons stay VISIBLE down to any height above the collapsed one and become GONE only at
        // scale 1.
        toolbarSearch.visibility =
            if (scale < 1) View.VISIBLE else View.GONE
        toolbarMore.visibility =
            if (scale < 1) View.VISIBLE else View.GONE

    }

    /**
     * Paints the fake status bar view of MainActivity. When the system UI is visible, this only
     * happens on API 21 and 22.
     */
    fun applyStatusBarColor(isSystemUIVisible: Boolean) {
        if (isSystemUIVisible && !(21 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 23)) {
            return
        }

        // In night mode, API 21 and 22 take the activity's own status bar colour and other
        // versions use black; in day mode the colour comes from the skin for the current theme.
        val statusBarColor: Int =
            if (ErrorReportSender.isNightMode()) {
                if (21 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 23) {
                    (activity as BaseActivity).statusBarColor
                } else {
                    ColorUtils.getColor(R.color.black, null)
                }
            } else {
                SkinManager.getStatusBarColor(activity!!.theme)
            }
        // fake_transparent_bar may be null, and then no colour is set.
        if (activity != null) {
            Integer.toHexString(statusBarColor)
            (activity as MainActivity?)!!.fake_transparent_bar?.setBackgroundColor(statusBarColor)
        }
    }

    /** Opens the version chooser; a chosen version is loaded. */
    fun showVersionChooser() {
        // The chosen version goes through loadVersion with no listener, so it is shown at once.
        val fragment = ChooseVersionFragment.Factory.newInstance("")
        fragment.onVersionSelected = { version: MVersion ->
            loadVersion(version, false, null)
        }
        fragment.onDismissListener = DialogDismissListener(this)
        fragment.show2(activity!!.supportFragmentManager)
        // On phones the system bars are hidden while the chooser is open; DialogDismissListener
        // gets the fragment for its dismissal.
        if (!App.instance.isTablet()) {
            setSystemUiVisible(false)
        }
        // An analytics event is logged with the current language in its bundle.
        val analytics: FirebaseAnalytics = App.instance.getFirebaseAnalytics()
        val bundle = Bundle()
        bundle.putString("\u8bed\u8a00", LanguageHelper.getLanguage())
        analytics.logEvent("\u8bfb\u7ecf\u9996\u9875\u9009\u62e9\u8bd1\u672c", bundle)
    }

    /**
     * On tablets a popup anchored to the button is used, on phones a dialog. Any earlier one is
     * dismissed first, so only one is open at a time.
     */
    fun showReadingSettings(anchor: View) {
        if (isTablet) {
            if (readingSettingPopup != null) {
                readingSettingPopup!!.dismiss()
            }
            readingSettingPopup = ReadingSettingPopup(context!!)
            readingSettingPopup!!.showPopupWindow(anchor)
        } else {
            if (readSettingDialog != null) {
                readSettingDialog!!.dismiss()
            }
            readSettingDialog = ReadSettingDialog(context!!, 0)
            readSettingDialog!!.show()
        }
    }

    /**
     * Every launch and async in this class runs in mainScope, on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * No extra setup of the root view is needed here.
     */
    override fun onRootView(rootView: View) {
    }

    /**
     * Looks a view up once and then serves it from viewCache. A missing view or layout gives null
     * and is not cached, so later calls try again.
     */
    fun findViewCached(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = view?.findViewById(resId) ?: return null
            viewCache[resId] = cachedView
        }
        return cachedView
    }

    /**
     * Wires the fragment after the activity exists. It may start a Bible list update check, moves
     * legacy version preferences into the compare table, and binds the toolbar, bottom bar and
     * verse list held by the activity. Then it sets up theming, night mode, read settings and the
     * automatic default-version download.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if ("release" != "release") {
            writeLog("************************** Enter View Bible Fragment*******************\n")
        }

        // check for bible updates at most every 30 minutes
        synchronized(BibleUpdateChecker::class.java) {
            // The checker is a shared singleton created under a class lock, so concurrent callers
            // build only one.
            if (BibleUpdateChecker.instance == null) {
                BibleUpdateChecker.instance = BibleUpdateChecker()
            }
        }
        val updateChecker = BibleUpdateChecker.instance!!
        // Time in seconds since the epoch, compared with the checker's last check time.
        val now = (System.currentTimeMillis() / 1000L).toInt()
        val lastCheckTime = updateChecker.lastCheckTime
        // A check runs when none has run (0), when the clock is at or before the last check, or
        // when at least 1800 seconds have passed since it.
        if (lastCheckTime == 0 || now <= lastCheckTime || now - lastCheckTime >= 1800) {
            val api = ApiManager.getInstance()
            val localVersion = updateChecker.localVersion.toString()
            val updateCallback = BibleUpdateCallback(now)
            val call = api.service.getBibleList(localVersion)
            // The call is registered under "bibleUpdate" so onDestroy can cancel it;
            // BibleUpdateCallback receives the check time.
            api.registerCall("bibleUpdate", call)
            call.enqueue(updateCallback)
        }

        // move the last used version from the preferences into the compare table
        val lastVersionIdPref = PrefsStore.getStringPref(Prefkey.lastVersionId, "")
        // Migration runs when a legacy version id is stored or when the compare table has no
        // order-0 entry yet.
        val order0Version = AskDb.getInstance(App.instance).versionsCompareDao().getDefault()
        val defaultVersion = AppUtils.getDefaultVersion()
        // Without a legacy id, the default version's id, locale and names fill the entry.
        if (!lastVersionIdPref.isNullOrEmpty() || order0Version == null) {
            val versionId = if (lastVersionIdPref.isNullOrEmpty()) defaultVersion.versionId else lastVersionIdPref
            // The legacy id "internal" is stored as Version.internalPre followed by zh-cuvt.
            val lastVersionId =
                if (versionId == "internal") Version.internalPre + "zh-cuvt" else versionId
            val lan = PrefsStore.getStringPref(Prefkey.lastVersionLocal, defaultVersion.locale)
            val sName = PrefsStore.getStringPref(Prefkey.lastVersionShortName, defaultVersion.shortName)
            val lName = PrefsStore.getStringPref(Prefkey.lastVersionLongName, defaultVersion.longName)
            AskDb.getInstance(App.instance).versionsCompareDao()
                .insert(VersionsCompare(lastVersionId, lan, sName, lName, 0))
            // The four removals are batched between holdEdits and releaseEdits, and finally
            // releases the batch even if a removal throws.
            PrefsStore.holdEdits()
            try {
                PrefsStore.removePref(Prefkey.lastVersionId)
                PrefsStore.removePref(Prefkey.lastVersionLocal)
                PrefsStore.removePref(Prefkey.lastVersionShortName)
                PrefsStore.removePref(Prefkey.lastVersionLongName)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                PrefsStore.releaseEdits()
            }
        }

        // A legacy split version becomes the order-1 entry unless it is the same id as the main
        // legacy version. Its keys, including orientation and proportion, are removed in either
        // case.
        val lastSplitVersionIdPref = PrefsStore.getStringPref(Prefkey.lastSplitVersionId, "")
        if (!lastSplitVersionIdPref.isNullOrEmpty()) {
            if (lastSplitVersionIdPref != lastVersionIdPref) {
                val splitVersionId =
                    if (lastSplitVersionIdPref == "internal") Version.internalPre + "zh-cuvt" else lastSplitVersionIdPref
                val slan = PrefsStore.getStringPref(Prefkey.lastSplitVersionLocal, "")
                val ssName = PrefsStore.getStringPref(Prefkey.lastSplitVersionShortName, "")
                val slName = PrefsStore.getStringPref(Prefkey.lastSplitVersionLongName, "")
                AskDb.getInstance(App.instance).versionsCompareDao()
                    .insert(VersionsCompare(splitVersionId, slan, ssName, slName, 1))
            }
            PrefsStore.holdEdits()
            try {
                PrefsStore.removePref(Prefkey.lastSplitVersionId)
                PrefsStore.removePref(Prefkey.lastSplitVersionLocal)
                PrefsStore.removePref(Prefkey.lastSplitVersionShortName)
                PrefsStore.removePref(Prefkey.lastSplitVersionLongName)
                PrefsStore.removePref(Prefkey.lastSplitOrientation)
                PrefsStore.removePref(Prefkey.lastSplitProp)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                PrefsStore.releaseEdits()
            }
        }

        // The toolbar, bottom bar and navigation buttons belong to the activity layout, not this
        // fragment's view, so they are found through the activity.
        if (activity != null) {
            bottomBar = activity!!.findViewById(R.id.bottomBar)
            bLeft = activity!!.findViewById(R.id.bLeft)
            bRight = activity!!.findViewById(R.id.bRight)
            bLeft.setOnClickListener { bleftClick() }
            bRight.setOnClickListener { brightClick() }
            toolbarGoto = activity!!.findViewById(R.id.bGoto)
            toolbarVersion = activity!!.findViewById(R.id.bVersion)
            // Restores the reference and version texts written by onSaveInstanceState.
            if (savedInstanceState != null) {
                toolbarGoto.text = savedInstanceState.getString("reference")
                toolbarVersion.text = savedInstanceState.getString("versionSN")
            }

            toolbarMore = activity!!.findViewById(R.id.bible_more)
            toolbarSearch = activity!!.findViewById(R.id.bible_search)
            toolbarSetting = activity!!.findViewById(R.id.bible_setting)
            tbSelectedV = activity!!.findViewById(R.id.selected_verses)
            mViewPager = activity!!.findViewById<NoScrollViewPager>(R.id.viewpager)

            // The reference button opens GotoFragment for the current book and chapter, and only
            // when a book is shown. A pick clears the selection and then navigates through the
            // callbacks.
            toolbarGoto.setOnClickListener {
                if (currentBook != null && activity != null) {
                    val fragment: GotoFragment =
                        GotoFragment.Factory.newInstance(currentBook!!, currentChapter)
                    fragment.onBookSelected = { book, chapter, verses ->
                        clearVerseSelection()
                        BGotoClickCallback(this).invoke(book, chapter, verses)
                    }
                    fragment.onHistorySelected = {
                        clearVerseSelection()
                        BGotoClickStringCallback(this).invoke(it)
                    }
                    fragment.onDismissListener = DialogDismissListener(this)

                    // As with the version chooser, phones hide the system bars while the dialog is
                    // open.
                    fragment.show2(activity!!.supportFragmentManager)
                    if (!App.instance.isTablet()) {
                        setSystemUiVisible(false)
                    }
                }
            }
            toolbarVersion.setOnClickListener {
                showVersionChooser()
            }
            // Search switches the pager to page 2 without animation.
            toolbarSearch.setOnClickListener {
                mViewPager.setCurrentItem(2, false)
            }
            toolbarMore.setOnClickListener(BackClickListener(this, 0))

            val layout = activity?.findViewById<ConstraintLayout>(R.id.rl_bible_bar)
            toolbarViewBible = layout!!

            toolbarViewBible.setOnClickListener {
            }

            // The toolbar is pushed below the status bar by topInset, which is 0 unless the status
            // bar is translucent.
            ViewUtils.setMarginTop(topInset, toolbarViewBible)
            ViewUtils.setPaddingTop(
                topInset,
                findViewCached(R.id.rl_root) as RelativeLayout
            )
            // The list's top padding is 14 dp plus the expanded toolbar height, so the first verse
            // starts below the full toolbar.
            ViewUtils.setPaddingTop(
                ViewUtils.dp(this, 14).toInt() + maxToolbarHeight,
                findViewCached(R.id.lsSplit0) as VersesView
            )
            // Bottom padding is 260 dp minus the navigation bar height, which leaves room to
            // scroll the last verses up.
            ViewUtils.setPaddingBottom(
                SizeUtils.dp2px(260f) - DensityUtils.getNavigationBarHeight(context),
                findViewCached(R.id.lsSplit0) as VersesView
            )
            (findViewCached(R.id.lsSplit0) as VersesView).addOnScrollListener(scrollListener)

            (findViewCached(R.id.root) as NestLinearLayout).setLeftRightListener(ViewBibleNestListener(this))

            // The settings button is wired only on pads.
            if (DeviceUtils.isPad()) {
                toolbarSetting.setOnClickListener {
                    showReadingSettings(it)
                }
            }
        }
        // Night mode changes repaint the fake status bar; a second observer handles the rest of
        // the switch.
        NightModelManager.observe(this) {
            applyStatusBarColor(false)
        }
        NightModelManager.observe(this, ViewBibleNightModeObserver(this))
        (findViewCached(R.id.root) as NestLinearLayout).setPreScrollListener { delta: Int ->
            if (isSelectionMode || toolbarViewBible.visibility != View.VISIBLE) {
                return@setPreScrollListener
            }
            // The pre-scroll listener makes the toolbar height follow the scroll delta before the
            // list scrolls, with setToolbarHeight clamping the result. It does nothing in
            // selection mode or while the toolbar is not visible.
            val prevHeight = toolbarViewBible.height

            setToolbarHeight(prevHeight - delta)
        }
        // Any failure wiring the list, such as a missing or mistyped view, is printed and the
        // setup continues.
        try {
            (findViewCached(R.id.lsSplit0) as VersesView).setName("lsSplit0")
            (findViewCached(R.id.lsSplit0) as VersesView).setOnKeyListener { _, keyCode, _ ->
                handleNavigationKey(keyCode)
            }
            (findViewCached(R.id.lsSplit0) as VersesView).setAttributeListener(AttributeListener())

            (findViewCached(R.id.lsSplit0) as VersesView).setSelectedVersesListener(
                selectedVersesListener
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The recent-references singleton is created on first use; the goto handler checks this
        // again before adding history.
        if (RecentAri.instance == null) {
            RecentAri.instance = RecentAri()
        }

        // Retry reloads the version from scratch when no book is shown yet, otherwise it
        // redisplays the current chapter.
        val loadingLayout = findViewCached(R.id.loading_layout1) as LoadingLayout
        loadingLayout.setRetryClickListener {
            if (currentBook == null) {
                initVersion()
            } else {
                reloadChapter()
            }
        }
        // resize the retry buttons of the loading layout
        for (j in 0..1) {
            // Only the first two children are checked; those that have a retry button get it 72 dp
            // wide.
            val child = loadingLayout.getChildAt(j)
            if (child != null) {
                val button = child.findViewById<Button>(R.id.btn_retry)
                if (button != null) {
                    ViewUtils.setWidth(ViewUtils.dp(this, 72).toInt(), button)
                }
            }
        }

        // Registers the views whose background, drawables, text colour and tint follow the read
        // theme; the SkinManager built from this list is kept in themeManager.
        val skinBuilder = SkinManager.Builder(this)
        skinBuilder.backgroundColor(R.attr.readBackground, findViewCached(R.id.rl_root) as RelativeLayout?)
        skinBuilder.backgroundColor(R.attr.readToolbarBackground, activity!!.findViewById<ConstraintLayout>(R.id.rl_bible_bar))
        skinBuilder.setters.add(DrawableSetter(activity!!.findViewById<TextView>(R.id.bGoto)))
        skinBuilder.setters.add(DrawableSetter(activity!!.findViewById<TextView>(R.id.bVersion)))
        skinBuilder.setters.add(
            TextColorSetter(
                arrayOf<TextView>(
                    activity!!.findViewById(R.id.bGoto),
                    activity!!.findViewById(R.id.bVersion)
                )
            )
        )
        skinBuilder.setters.add(
            ImageTintSetter(
                arrayOf<ImageView>(
                    activity!!.findViewById(R.id.bLeft),
                    activity!!.findViewById(R.id.bRight)
                )
            )
        )
        themeManager = SkinManager(skinBuilder)

        // The observer is kept so setUserVisibleHint can pause it when the tab is hidden.
        readSettingObserver = ReadSettings.observe(this, ReadSettingsListener(this), false)

        // Runs last, after the toolbar views exist, since loadVersion writes to the version
        // button.
        autoDownloadDefaultVersion()
    }

    /**
     * After a configuration change a collapsed toolbar is set collapsed again 100 ms later, posted
     * through the bottom bar, so its height and faded icons stay in step. Tablets also close the
     * open popups.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The isInitialized check covers a change that arrives before onActivityCreated has bound
        // the toolbar.
        if (this::toolbarViewBible.isInitialized && toolbarViewBible.height == minToolbarHeight) {
            bottomBar.postDelayed({
                setToolbarHeight(minToolbarHeight)
            }, 100)
        }

        if (App.instance.isTablet()) {
            bibleMorePopup?.dismiss(true)
            readingSettingPopup?.dismiss()
        }
    }

    /**
     * Inflates the fragment layout without attaching it; the container attaches it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_bible, container, false)
    }

    /**
     * Closes open settings windows and cancels any Bible list update call registered under
     * "bibleUpdate".
     */
    override fun onDestroy() {
        readSettingDialog?.dismiss()
        readingSettingPopup?.dismiss()
        synchronized(BibleUpdateChecker::class.java) {
            if (BibleUpdateChecker.instance == null) {
                BibleUpdateChecker.instance = BibleUpdateChecker()
            }
        }
        ApiManager.getInstance().cancelCalls("bibleUpdate")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed view hierarchy, so the cache is dropped with
        // them.
        viewCache.clear()
    }

    /** A verse link (MainActivity.handleViewIntent) or a verse of the home page: the Bible tab shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerseRange) {
        (activity as? MainActivity)?.selectBottomNavItem(1)
        // Switches the bottom navigation to item 1 and reuses the GotoEvent handler, with empty
        // strings in place of missing locale, names and book id.
        onMessageEvent(GotoEvent(event.ari, event.isChangeVersion, event.versionId, event.local ?: "",
            event.shortName ?: "", event.longName ?: "", event.bookId ?: ""))
    }

    /**
     * Sticky, so a goto posted before registration is delivered when onStart registers. It is
     * removed once the jump has been shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GotoEvent) {
        // An ari of 0 means no target and nothing happens. The system bars are shown first in
        // every case.
        launch {
            setSystemUiVisible(true)
            var ari = event.ari
            if (ari == 0) {
                return@launch
            }
            // Book id comes from bits 16 to 23 of the ari.
            var bookId = (ari and 0xff0000) shr 16
            val book: Book?
            if (!event.isChangeVersion) {
                // Without a version change the book is looked up in the active version and the
                // version label is refreshed.
                toolbarVersion.text = Session.getShortName(Session.activeVersion)
                book = Session.activeVersion.getBook(bookId)
            } else {
                // With a version change the version is found from the event's id, locale and
                // names, loaded on the IO dispatcher, and made active.
                val version = AppUtils.findVersion(event.versionId, event.local, event.shortName, event.longName)
                if (version == null) {
                    book = null
                } else {
                    toolbarVersion.text = event.shortName
                    val loaded: Version? = withContext(Dispatchers.IO) { version.getVersion() }
                    if (loaded != null) {
                        Session.activeVersion = loaded
                        Session.activeVersionId = version.versionId
                        // For a DBTVersionImpl the event's string book id sets the book index, and
                        // the ari is re-encoded with it while keeping chapter and verse.
                        val isDbtVersion = loaded is DBTVersionImpl
                        if (isDbtVersion) {
                            bookId = (loaded as DBTVersionImpl).getBookIndex(event.bookId)
                        }
                        ari = Ari.encode(bookId, Ari.toChapter(ari), ari and 0xff)
                        book = if (isDbtVersion) {
                            (loaded as DBTVersionImpl).getBookByStringBookId(event.bookId)
                        } else {
                            toolbarVersion.text = Session.getShortName(Session.activeVersion)
                            Session.activeVersion.getBook(bookId)
                        }
                    } else {
                        book = null
                    }
                }
            }
            // An unknown version or book shows the empty state of the loading layout and leaves
            // the display unchanged.
            if (book == null) {
                (findViewCached(R.id.loading_layout1) as LoadingLayout).showEmpty()
                return@launch
            }
            currentBook = book
            val verse = ari and 0xff
            // The chapter is displayed first; the scroll is posted so it runs after the list lays
            // out the new chapter. Only a shown chapter above 0 scrolls to the verse and flashes
            // it.
            val shownChapter = displayAsync(Ari.toChapter(ari), verse, true).await()
            val versesView = findViewCached(R.id.lsSplit0) as VersesView
            versesView.post {
                if (shownChapter > 0) {
                    versesView.scrollToVerse(verse, null)
                    flashVerse(verse)
                }
            }

            // The reference goes into the recent history and other listeners are told the chapter
            // changed.
            val bcv = VerseUtils.formatKey(ari)
            if (RecentAri.instance == null) {
                RecentAri.instance = RecentAri()
            }
            RecentAri.instance.addHistory(bcv)
            EventBus.getDefault().post(ChapterChangedEvent())
            // Removing the sticky event stops the same jump from being replayed at the next
            // onStart registration.
            EventBus.getDefault().removeStickyEvent(GotoEvent::class.java)
            // resetBars slides the bottom bar and the navigation buttons back into view at full
            // size over 375 ms.
            if (event.resetBars) {
                bottomBar.animate().translationY(0f).setDuration(375).start()
                bLeft.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(375).start()
                bRight.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(375).start()
            }
        }
    }

    /**
     * Saves the reading state: the active version becomes the order-0 compare entry, and the book,
     * chapter and verse go to preferences. Changes are then uploaded.
     */
    override fun onPause() {
        super.onPause()

        // activeVersionId is asserted non-null here, so a version must have been loaded before the
        // fragment pauses.
        AskDb.getInstance().versionsCompareDao().deleteByIdOrDefault(Session.activeVersionId!!)
        AskDb.getInstance().versionsCompareDao().insert(
            VersionsCompare(
                Session.activeVersionId!!,
                Session.activeVersion.locale,
                Session.activeVersion.shortName,
                Session.activeVersion.longName,
                0
            )
        )
        // The position keys are written as one batch. With no book shown, currentBook!! throws
        // inside the try, the keys are skipped and releaseEdits still runs.
        PrefsStore.holdEdits()
        try {
            PrefsStore.putIntPref(Prefkey.lastBookId, currentBook!!.bookId)
            PrefsStore.putIntPref(Prefkey.lastChapter, currentChapter)
            PrefsStore.putIntPref(
                Prefkey.lastVerse,
                (findViewCached(R.id.lsSplit0) as VersesView?)!!.verseBasedOnScroll
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            PrefsStore.releaseEdits()
        }
        // Upload runs with both flags false and no callback, through a new UploadDatSource rather
        // than the lazy one.
        UploadDatSource().upload(false, false, null)
    }

    /**
     * On the Bible page the data source syncs. On other pages a pending upload flagged by
     * UploadDatSource is sent once and the flag cleared. The selection is then cleared.
     */
    override fun onResume() {
        super.onResume()
        if (mViewPager.currentItem == 1) {
            mSyncDataSource.sync(true)
        } else if (UploadDatSource.needUpload) {
            mUploadDatSource.upload(false, false, null)
            UploadDatSource.needUpload = false
        }

        clearVerseSelection()

        // System bars are restored only when the tab was last reported visible to the user.
        if (isUserVisible) {
            setSystemUiVisible(true)
        }
    }

    /**
     * Keeps the toolbar labels so onActivityCreated can show them before the version loads again.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        DeviceUtils.putCharSequence(
            savedInstanceState,
            "reference",
            toolbarGoto.text
        )
        DeviceUtils.putCharSequence(
            savedInstanceState,
            "versionSN",
            toolbarVersion.text
        )
    }

    /**
     * Registration happens before initVersion, so a sticky GotoEvent is delivered right away.
     * Session is refreshed last.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        initVersion()
        Session.refresh()
    }

    /**
     * Unregistering here pairs with the registration in onStart.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Animates the previous and next buttons to the given scale over 375 ms. It does nothing if
     * bLeft is already at that scale, or if that same scale is already animating.
     */
    fun animateToolbarScale(scale: Float) {
        if (bLeft.scaleX != scale && (scale != lastScale || !isAnimating)) {
            lastScale = scale
            isAnimating = true
            bLeft.animate().scaleY(scale).scaleX(scale).setDuration(375)
                .withStartAction {
                    // When growing to full size the buttons are rechecked first, so a button at
                    // the first or last chapter stays hidden.
                    if (scale == 1f) {
                        updateNavButtons()
                    }
                }
                .withEndAction {
                    isAnimating = false
                }
                .start()
            bRight.animate().scaleY(scale).scaleX(scale).setDuration(375)
                .withStartAction {
                    if (scale == 1f) {
                        updateNavButtons()
                    }
                }
                .withEndAction {
                    isAnimating = false
                }
                .start()
        }
    }

    // Previous chapter
    fun bleftClick() {

        // Goes to the previous chapter, or from chapter 1 to the last chapter of the previous
        // book. No book means nothing happens.
        launch {

            val book = currentBook ?: return@launch

            when (currentChapter) {

                // Book ids may have gaps; the loop walks back past ids with no book and stops at
                // the first one found. In the first book it finds none and does nothing.
                1 -> {
                    // go to the last chapter of the previous book
                    for (index in book.bookId - 1 downTo 0) {
                        val prevBook = Session.activeVersion.getBook(index)
                        if (prevBook != null) {
                            currentBook = prevBook
                            val limit = prevBook.chapter_count
                            displayAsync(limit, 1, true).await()
                            break
                        }
                    }
                }

                else -> {
                    // Display starts at verse 1 and clears the selection.
                    val prevChapter = currentChapter - 1
                    displayAsync(prevChapter, 1, true).await()
                }
            }
        }
    }

    /**
     * Reacts to the tab becoming hidden or visible to the user; it only records the flag until the
     * view is initialized.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        if (!isViewInitialized) {
            return
        }
        // When hidden, pending data is uploaded, read-setting updates are paused and the version
        // notice is closed.
        if (!isVisibleToUser) {
            mUploadDatSource.upload(false, false, null)
            readSettingObserver?.pause()
            chooseVersionNotice?.dismiss()
        } else {
            // When visible, the status bar colour is applied and the version prompt is posted if
            // it is enabled and the version button is visible. The data then syncs and the
            // navigation buttons are refreshed.
            applyStatusBarColor(false)
            if (showChooseVersionNotice && ViewUtils.isVisible(toolbarVersion)) {
                toolbarVersion.post(TapPromptRunnable(this, 2))
            }
            mSyncDataSource.sync(true)
            updateNavButtons()
        }
        // System bars follow visibility in both cases.
        setSystemUiVisible(isVisibleToUser)
    }

    // Next chapter
    fun brightClick() {
        // Goes to the next chapter, or from the last chapter to chapter 1 of the next existing
        // book. At the last book nothing happens.
        launch {

            val book = currentBook ?: return@launch
            if (currentChapter >= book.chapter_count) {
                // go to the first chapter of the next book
                val maxBookIdPlusOne = Session.activeVersion.maxBookIdPlusOne
                // Ids without a book are skipped, up to maxBookIdPlusOne, which is excluded.
                for (nextBookId in (book.bookId + 1) until maxBookIdPlusOne) {

                    val nextBook = Session.activeVersion.getBook(nextBookId)
                    if (nextBook != null) {
                        currentBook = nextBook
                        displayAsync(1, 1, true).await()
                        break
                    }
                }
            } else {
                val nextChapter = currentChapter + 1
                displayAsync(nextChapter, 1, true).await()
            }
        }
    }

    /**
     * Starts the display on the main scope and resolves to the chapter reported by
     * runDisplayAsync; callers treat a value above 0 as shown. Content alpha is reset afterwards.
     */
    fun displayAsync(chapter: Int, verse: Int, clearSelection: Boolean): Deferred<Int> = async {
        val shownChapter = runDisplayAsync(this@ViewBibleFragment, chapter, verse, clearSelection)
        resetVersesAlpha()
        shownChapter
    }

    /**
     * Switches the toolbar between its normal actions and the selected-verses text. This only
     * happens on pager page 1 and when the activity has the flipper.
     */
    fun showSelectionBar(text: String, show: Boolean) {
        val pager = activity?.findViewById<NoScrollViewPager>(R.id.viewpager)
        if (pager!!.currentItem != 1) {
            return
        }
        if (activity?.findViewById<ViewFlipper>(R.id.flipper) == null) {
            return
        }
        toolbarMore.visibility = if (!show) View.VISIBLE else View.GONE
        toolbarSearch.visibility = if (!show) View.VISIBLE else View.GONE
        toolbarGoto.visibility = if (!show) View.VISIBLE else View.GONE
        toolbarVersion.visibility = if (!show) View.VISIBLE else View.GONE
        if (DeviceUtils.isPad()) {
            toolbarSetting.visibility = if (!show) View.VISIBLE else View.GONE
        }
        // Setting the flag here makes the scroll and pre-scroll listeners stop moving the bars
        // while selecting.
        isSelectionMode = show
        // Entering selection stops any toolbar animation and scrolling, collapses the toolbar,
        // shrinks and hides the navigation buttons, and hides the bottom bar.
        if (show) {
            toolbarHeightAnimator?.cancel()
            (findViewCached(R.id.lsSplit0) as VersesView).stopScroll()
            tbSelectedV.visibility = View.VISIBLE
            tbSelectedV.text = text
            if (toolbarViewBible.height != minToolbarHeight) {
                ViewUtils.setHeight(minToolbarHeight, toolbarViewBible)
            }
            bLeft.scaleX = 0f
            bLeft.scaleY = 0f
            bLeft.translationY = buttonTranslation
            ViewUtils.hide(bLeft, true)
            bRight.scaleX = 0f
            bRight.scaleY = 0f
            bRight.translationY = buttonTranslation
            ViewUtils.hide(bRight, true)
            bottomBar.translationY = hiddenTranslation
        } else {
            // Leaving selection on the visible tab keeps the toolbar collapsed, with search, more
            // and settings faded and gone, as after a scroll collapse.
            if (isVisible && isUserVisible) {
                if (toolbarViewBible.height != minToolbarHeight) {
                    ViewUtils.setHeight(minToolbarHeight, toolbarViewBible)
                }
                toolbarVersion.background?.alpha = 0
                toolbarGoto.background?.alpha = 0
                toolbarSearch.alpha = 0f
                toolbarMore.alpha = 0f
                if (DeviceUtils.isPad()) {
                    toolbarSetting.alpha = 0f
                    toolbarSetting.visibility = View.GONE
                }
                toolbarSearch.visibility = View.GONE
                toolbarMore.visibility = View.GONE
            }
            tbSelectedV.visibility = View.GONE
        }
    }

    /**
     * Redisplays the current chapter from verse 1, for example after a failed load.
     */
    fun reloadChapter() {
        launch {
            displayAsync(currentChapter, 1, true).await()
        }
    }

    /**
     * Markers changed elsewhere, so the list reloads its attributes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MarkersChangedEvent) {
        clearVerseSelection()
    }

    /**
     * Sticky, so a request posted while unregistered is applied on registration and then removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SystemUiEvent) {
        setSystemUiVisible(event.visible)
        EventBus.getDefault().removeStickyEvent(SystemUiEvent::class.java)
    }

    /**
     * Opens the marker screens when a marker, bookmark or note indicator in the verse list is
     * tapped; each clears the selection when its screen returns a result.
     */
    inner class AttributeListener : VersesView.AttributeListener {
        override fun onMarkersAttributeClick(
            version: Version,
            versionId: String,
            verse_1: Int
        ) {

            // The chooser gets the version, its id and verse_1 as passed by the list.
            val BMorNote = ChooseBMorNoteFragment.Factory.newInstance(
                version,
                versionId,
                verse_1
            )

            BMorNote.onResult = {
                clearVerseSelection()
            }
            BMorNote.show2(activity!!.supportFragmentManager)
        }

        override fun onBookmarkAttributeClick(version: Version, versionId: String, verse_1: Int) {

            // Only the first bookmark found for the verse is opened; with none, the tap does
            // nothing.
            val displayedMarkers = Session.getMarkerDb().queryMarkersByVerse(
                verse_1, Marker.Kind.bookmark
            ) as ArrayList<Marker>

            if (displayedMarkers.isNotEmpty()) {

                val editBM = EditBMFragment.Factory.newInstance(
                    displayedMarkers[0]._id
                )

                editBM.onResult = {
                    clearVerseSelection()
                }

                editBM.show2(activity!!.supportFragmentManager)

            }

        }

        /**
         * Like the bookmark case, the first note on the verse is opened for editing, and a verse
         * with no note does nothing.
         */
        override fun onNoteAttributeClick(version: Version, versionId: String, verse_1: Int) {

            val displayedMarkers = Session.getMarkerDb().queryMarkersByVerse(
                verse_1, Marker.Kind.note
            ) as ArrayList<Marker>

            if (displayedMarkers.isNotEmpty()) {
                val editNT = VerseNoteFragment.NoteFragmentFactory.newMarkerInstance(
                    readOnly = false,
                    markId = displayedMarkers[0]._id
                )

                editNT.onResult = {
                    clearVerseSelection()
                }

                editNT.show2(activity!!.supportFragmentManager)

            }
        }
    }

}
