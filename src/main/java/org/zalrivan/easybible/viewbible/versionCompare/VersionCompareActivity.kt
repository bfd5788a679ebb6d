/*
 * Shows one Bible chapter side by side in several versions and lets the user move between
 * chapters, jump to a reference, select verses and open marker dialogs. loadVersions reads the
 * saved version list and calls loadVersion once per entry, which fills four parallel lists (text,
 * book, version, id) so that index i always refers to the same version. displayAsync reloads only
 * the text and book lists for a new chapter, and setUpRv then pushes all lists into the adapter.
 * activeBook, chapter and verse hold the position, and currentVersion decides which books exist
 * for navigation. All coroutines run in the activity's main scope and move disk work to the IO
 * dispatcher.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import carbon.widget.Button
import org.zalrivan.easybible.app.AppConfig
import helpers.Ari
import app.analytics.MarkerUtils

import app.analytics.ViewUtils
import app.analytics.ErrorReportSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.InternalDb
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.SingleChapterVerses
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.more.MultiActionClickListener
import org.zalrivan.easybible.more.SurveyOrCompareClickListener
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.storage.Prefkey
import org.zalrivan.easybible.user.DispatchClickListener2
import org.zalrivan.easybible.user.LoginOptionClickListener
import org.zalrivan.easybible.user.ResetPwdClickListener2
import org.zalrivan.easybible.util.BrightnessUtils
import org.zalrivan.easybible.util.RecentAri
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.DeviceUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.VersesView
import org.zalrivan.easybible.viewbible.BackClickListener
import org.zalrivan.easybible.viewbible.ChooseBMorNoteFragment
import org.zalrivan.easybible.viewbible.ChooseVersionFragment
import org.zalrivan.easybible.viewbible.ConfirmClickListener
import org.zalrivan.easybible.viewbible.EditBMFragment
import org.zalrivan.easybible.viewbible.VerseNoteFragment
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected
import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout
import app.dao.PrefsStore
import statusbar.StatusBarHelper
import skin.ImageTintSetter
import skin.TextColorSetter
import skin.SkinManager
import skinattr.DrawableSetter
import java.util.ConcurrentModificationException

/**
 * Every launch call here starts on the main thread, so the list fields are only mutated from the
 * main thread.
 */
class VersionCompareActivity : BaseActivity(), CoroutineScope by MainScope() {

    companion object {
        /**
         * A version whose versionOrder equals this becomes currentVersion and restores the saved
         * position.
         */
        const val DEFAULT_ORDER = 0
    }

    //当前章的经文数
    private var maxVerseCount: Int = 0

    //书籍 对应的正文
    lateinit var mSingleChapterVersesList: MutableList<SingleChapterVerses?>

    //书籍 对应VersionId
    lateinit var mVersionIdList: MutableList<String>

    //每个版本对应的当前书卷
    lateinit var mBookList: MutableList<Book?>

    //当前章
    private var chapter = 1

    /**
     * 1-based verse scrolled to after a reload and saved in onPause.
     */
    private var verse: Int = 1

    lateinit var mVersionList: MutableList<Version>

    //当前选中在上面的book
    var activeBook: Book? = null

    /**
     * Created on first access and reused across every reload; setUpRv replaces its data each time.
     */
    val adapter: CompareAdapter by lazy { CompareAdapter() }

    var bottomBar: CompareBarController? = null
    private var versesDialog: DialogOnVersesSelected? = null

    var fakeTransparentBar: View? = null

    /**
     * Holds the last chapter-navigation coroutine so the next arrow tap can cancel it before
     * starting another.
     */
    var displayJob: Job? = null


    /**
     * The three handlers work the same way: each opens a dialog for the verse's markers and, when
     * that dialog reports a change (true), reloads marks with loadMarks(true).
     */
    private val attributeListener = object : VersesView.AttributeListener {
        override fun onMarkersAttributeClick(version: Version, versionId: String, ari: Int) {
            ChooseBMorNoteFragment.newInstance(version, versionId, ari).apply {
                onResult = {
                    if (it) {
                        this@VersionCompareActivity.adapter.loadMarks(true)
                    }
                }
            }.show2(supportFragmentManager)
        }


        override fun onBookmarkAttributeClick(version: Version, versionId: String, ari: Int) {
            // Only the first bookmark found for the verse is edited; with none, nothing opens.
            val v = InternalDb.get().queryMarkersByVerse(ari, Marker.Kind.bookmark) as ArrayList<Marker>
            if (v.isNotEmpty()) {
                EditBMFragment.newInstance(v[0]._id).apply {
                    onResult = {
                        if (it) {
                            this@VersionCompareActivity.adapter.loadMarks(true)
                        }
                    }
                }.show2(supportFragmentManager)
            }
        }

        override fun onNoteAttributeClick(version: Version, versionId: String, ari: Int) {
            // As with bookmarks, only the first note on the verse is opened.
            val v = InternalDb.get().queryMarkersByVerse(ari, Marker.Kind.note) as ArrayList<Marker>
            if (v.isNotEmpty()) {
                VerseNoteFragment.NoteFragmentFactory.newMarkerInstance(false, v[0]._id).apply {
                    onResult = {
                        if (it) {
                            this@VersionCompareActivity.adapter.loadMarks(true)
                        }
                    }
                }.show2(supportFragmentManager)
            }
        }
    }

    override fun getPageName() = "读经对照页"
    override fun useTranslucentStatusBar() = true

    fun onAddVersionClick() {
        val choose = ChooseVersionFragment().apply {
            arguments = Bundle().apply {
                // The cast holds because every list assigned to mVersionIdList in this class is an
                // ArrayList.
                putStringArrayList("currentVersionIds", mVersionIdList as ArrayList<String>)
                putBoolean("isAddVersion", true)
            }
            onLanguageListChanged = {
                if (it != mVersionIdList) {
                    loadVersions()
                }
            }
        }
        choose.onDismissListener = AddVersionDialogCloseListener(this)
        choose.show2(supportFragmentManager)
        App.instance.getFirebaseAnalytics().logEvent("读经经文对照添加译本", Bundle().apply {
            putString("语言", LanguageUtils.getLanguage())
        })
    }

    fun onChooseBCVClick() {
        // Requires activeBook, so this must not run before a version has loaded.
        val fragment = GotoFragment.newInstance(activeBook!!, chapter)
        fragment.onBookSelected = { book, chapter1, selectedVerses1 ->
            launch {
                // Only the first selected verse is used as the jump target.
                jumpToAri(book.bookId, chapter1, selectedVerses1[0])
            }
        }
        // The key is read as three two-digit fields at offsets 0, 3 and 6; for example, "43 03 16"
        // gives book 43, chapter 3, verse 16.
        fragment.onHistorySelected = { bcv ->
            val startBookId = bcv.substring(0, 2).toInt()
            val startChapter = bcv.substring(3, 5).toInt()
            val startVerse = bcv.substring(6, 8).toInt()

            jumpToAri(startBookId, startChapter, startVerse)
        }
        fragment.onDismissListener = CompareDialogCloseListener(this)
        fragment.show2(supportFragmentManager)
        if (!App.instance.isTablet()) {
            adjustBrightness(false)
        }
    }

    fun adjustBrightness(autoBrightness: Boolean) {
        if (autoBrightness) {
            BrightnessUtils.applyBrightness(this)
        } else {
            BrightnessUtils.setBrightness(this, -1, false)
        }
    }

    /**
     * Returns false only when mversion is null. If the version cannot be built, it returns true
     * without adding anything. Otherwise it appends exactly one entry to each of the four parallel
     * lists, with null text and book when this version lacks the active book.
     */
    private suspend fun loadVersion(
        containerActivity: VersionCompareActivity,
        mversion: MVersion?,
        order: Int
    ): Boolean {
        mversion ?: return false
        val version: Version? = withContext(Dispatchers.IO) {
            mversion.getVersion()
        }
        if (version == null) {
            return true
        }

        if (order == DEFAULT_ORDER) {
            // The saved position is read only for the default-order version, so the other versions
            // follow the book and chapter chosen here.
            val lastBook = PrefsStore.getIntPref(Prefkey.lastBookId, 0)
            containerActivity.chapter = PrefsStore.getIntPref(Prefkey.lastChapter, 1)
            containerActivity.verse = PrefsStore.getIntPref(Prefkey.lastVerse, 1)
            val defaultVerse = Ari.encode(lastBook, containerActivity.chapter, containerActivity.verse)
            // Masks bits 16–23 of the encoded value and shifts them down to get the book id passed
            // to getBook.
            val book = version.getBook((defaultVerse and 0xFF0000) shr 16)
            // If the saved book is missing from this version, its first book is used instead.
            containerActivity.activeBook = book ?: version.getFirstBook()
            runOnUiThread {
                containerActivity.setUpRv(null)
            }
            containerActivity.currentVersion = version
        }

        // 再加载每个版本的当前章节以及对应的书籍
        val sampleBook = containerActivity.activeBook!!
        val currBook = version.getBook(sampleBook.bookId)

        if (currBook == null) {
            containerActivity.mSingleChapterVersesList.add(null)
        } else {
            val chapterVerses = withContext(Dispatchers.IO) {
                version.loadChapterText(
                    currBook,
                    containerActivity.chapter
                )
            }
            containerActivity.mSingleChapterVersesList.add(chapterVerses)
        }
        containerActivity.mBookList.add(currBook)
        containerActivity.mVersionList.add(version)
        containerActivity.mVersionIdList.add(mversion.getVersionId())
        return true
    }

    fun updateArrow() {

        val leftArrow = findViewById<ImageView>(R.id.bLeft)
        // Arrows are hidden at the edges of the range of currentVersion, not at the edges of each
        // version shown.
        if (isFirstChapter()) {
            leftArrow?.let {
                ViewUtils.hide(
                    it,
                    true
                )
            }
        } else {
            leftArrow?.let {
                ViewUtils.show(
                    it
                )
            }
        }
        val rightArrow = findViewById<ImageView>(R.id.bRight)
        if (isLastChapter()) {
            rightArrow?.let {
                ViewUtils.hide(
                    it,
                    true
                )
            }
        } else {
            rightArrow?.let {
                ViewUtils.show(
                    it
                )
            }
        }
    }

    fun isFirstChapter(): Boolean {
        // The fallbacks -2 and -1 differ, so a missing version or book never counts as the first
        // chapter.
        val firstBookId = currentVersion?.getFirstBook()?.bookId ?: -2
        return activeBook?.bookId ?: -1 == firstBookId &&
                chapter == 1
    }

    fun isLastChapter(): Boolean {
        // With no version the target becomes -100, which no book id or -1 fallback matches. The
        // last chapter is the final chapter of the book just below getMaxBookIdPlusOne.
        val lastBookId = currentVersion?.getMaxBookIdPlusOne() ?: -99
        return activeBook?.bookId ?: -1 == lastBookId - 1 &&
                chapter == activeBook?.chapter_count
    }

    /**
     * displayAsync does nothing beyond updating the title until this becomes true at the end of a
     * full load.
     */
    private var versionsLoaded = false
    fun loadVersions() {
        launch {
            try {
                versionsLoaded = false
                findViewById<LoadingLayout>(R.id.loading_layout)?.showLoading()
                // All four lists are cleared together so they stay index-aligned during the
                // rebuild.
                mVersionList.clear()
                mBookList.clear()
                mSingleChapterVersesList.clear()
                mVersionIdList.clear()
                currentVersion = null

                // When no compare versions are stored, only the default version is loaded, with
                // order 0, so it becomes currentVersion.
                val result = AskDb.getInstance(App.instance).versionsCompareDao()
                    .getAll()
                if (result.isEmpty()) {
                    val version = MarkerUtils.getDefaultVersion()
                    loadVersion(
                        this@VersionCompareActivity, version,
                        DEFAULT_ORDER
                    )
                } else {
                    // 先把所有的版本信息加载完全
                    val rawMax = result.size
                    for (i in 0..result.lastIndex) {
                        // 并发修改时的检查
                        if (result.size != rawMax) {
                            // Thrown if the result list changes size while iterating; the catch
                            // below stops the load and leaves versionsLoaded false.
                            throw ConcurrentModificationException()
                        }
                        val item = result[i]
                        val versionId = item.versionId
                        val version = MarkerUtils.getMVersion(
                            versionId,
                            item.locale,
                            item.shortName,
                            item.longName
                        )

                        // Entries are loaded one after another, so list order follows the stored
                        // result order.
                        loadVersion(
                            this@VersionCompareActivity,
                            version,
                            item.versionOrder
                        )
                    }
                }
                // 后再统一显示
                setUpRv(null)
                versionsLoaded = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onBLeftClick() {
        // The previous navigation is cancelled first, so quick repeated taps do not interleave
        // list rebuilds.
        displayJob?.cancel()
        displayJob = launch {
            val activeBook = activeBook ?: return@launch
            if (chapter == 1) {
                // Walks back to the nearest book id that exists in currentVersion and opens its
                // last chapter. For example, from book 5 chapter 1, with book 4 absent and book 3
                // having 12 chapters, it shows book 3 chapter 12. If no earlier book exists,
                // nothing changes.
                for (bookIdIter in activeBook.bookId - 1 downTo 0) {
                    val book = currentVersion?.getBook(bookIdIter)
                    if (book != null) {
                        this@VersionCompareActivity.activeBook = book
                        displayAsync(book.chapter_count, 1, null)
                        break
                    }
                }
            } else {
                displayAsync(chapter - 1, 1, null)
            }
        }
    }

    fun onBRightClick() {
        displayJob?.cancel()
        displayJob = launch {
            val activeBook = activeBook ?: return@launch
            // Moves to the next existing book with an id below getMaxBookIdPlusOne and opens its
            // chapter 1. Without a version the bound 1 makes the loop empty for non-negative ids.
            if (chapter >= activeBook.chapter_count) {
                val leastBookId = currentVersion?.getMaxBookIdPlusOne() ?: 1
                for (bookIdIter in activeBook.bookId + 1 until leastBookId) {
                    val book = currentVersion?.getBook(bookIdIter)
                    if (book != null) {
                        this@VersionCompareActivity.activeBook = book
                        displayAsync(1, 1, null)
                        break
                    }
                }
            } else {
                displayAsync(chapter + 1, 1, null)
            }
        }
    }

    /**
     * extraTask runs after the RecyclerView's next layout pass, once the new rows exist.
     */
    private fun setUpRv(extraTask: Runnable?) {
        updateArrow()
        maxVerseCount = 0
        if (mSingleChapterVersesList.isNotEmpty()) {
            for (chapterVerses in mSingleChapterVersesList) {
                // This takes the first non-empty chapter's count, not the largest. For example,
                // counts [null, 0, 31, 33] give 31.
                if (chapterVerses != null && chapterVerses.getVerseCount() > 0 && maxVerseCount == 0) {
                    maxVerseCount = chapterVerses.getVerseCount()
                }
            }
        }
        // With no text in any version the empty state is shown and the adapter keeps its old data.
        if (maxVerseCount == 0) {
            findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
            return
        } else {
            findViewById<LoadingLayout>(R.id.loading_layout).showContent()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_verses_parent)
        // The adapter and its selection callback are attached once. The callback reads activity
        // fields when it fires, so it always sees the current book and chapter.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
            adapter.onSelectionChanged = {
                val verseSelection = VerseSelection()
                val itemSelected = it.checkedStates
                if (itemSelected.size() != 0) {
                    // checkedStates keys are 0-based positions, so adding 1 gives 1-based verse
                    // numbers.
                    for (k in 0 until itemSelected.size()) {
                        val key = itemSelected.keyAt(k)
                        if (itemSelected.valueAt(k)) {
                            verseSelection.add(key + 1)
                        }
                    }
                }
                val selectedCount = verseSelection.size
                if (selectedCount == 0) {
                    // Clearing every selection closes the dialog and resets the bar title, but
                    // only if the dialog is showing.
                    if (versesDialog?.isShowing == true) {
                        bottomBar?.setReference("", false)
                        versesDialog!!.dismiss()
                    }
                } else {
                    // 更新顶部选中标记
                    if (activeBook != null) {
                        bottomBar?.let { b ->
                            val title =
                                if (selectedCount == 1) ResourceUtils.getString(R.string.selected_on_verse, null) else ResourceUtils.getString(
                                    R.string.selected_on_verses, null
                                )
                            // The reference text comes from currentVersion even when other
                            // versions are also shown.
                            val subTitle = currentVersion?.getSameBCReference(
                                activeBook!!.bookId, chapter, verseSelection
                            )
                            b.setReference(String.format("%s %s", title, subTitle), true)
                        }
                    }
                    // 弹出经文选中对话框
                    val verseColors: MutableList<Int> = ArrayList(verseSelection.size)
                    val s = verseSelection.size
                    if (s != 0) {
                        for (j in 0 until s) {
                            val verse = verseSelection.values[j] // verse is 1-based
                            if (verse > 0) {
                                // Highlights are indexed by 0-based verse; a verse without a
                                // highlight gets colour 0.
                                val marker = it.highlights?.get(verse - 1)
                                verseColors.add(j, marker?.colorRgb ?: 0)
                            }
                        }
                    }

                    // The mask keeps bits 8–23 of the encoded chapter start and clears the low
                    // byte and the top byte.
                    val ariStart: Int = Ari.encode(activeBook!!.bookId, chapter, 1) and 0x00FFFF00

                    // The dialog is built once and reused. Its dismiss callback unchecks all
                    // verses and reloads marks only when it reports a change.
                    if (versesDialog == null) {
                        versesDialog = DialogOnVersesSelected(this).apply {
                            onDismiss = { refresh, _ ->
                                this@VersionCompareActivity.adapter.unCheckAllVerses()
                                if (refresh) {
                                    this@VersionCompareActivity.adapter.loadMarks(true)
                                }
                            }
                            onDismissed = {
                                bottomBar?.setReference("", false)
                            }
                            verseFormatter = { selected, flag ->
                                buildSelectedText(selected, flag)
                            }
                        }
                    }
                    // A copy of the colour list is passed, so later edits to verseColors do not
                    // reach the dialog.
                    versesDialog!!.bindSelection(ariStart, verseSelection, ArrayList(verseColors))
                }
            }
        }
        adapter.apply {
            // The adapter receives the list objects themselves. displayAsync assigns new lists
            // before calling here, so the adapter always gets the current ones.
            this.chapter = Ari.encode(activeBook?.bookId ?: 0, this@VersionCompareActivity.chapter, 1)
            this.verseCount = maxVerseCount
            this.mVersionList = this@VersionCompareActivity.mVersionList
            this.chapterVerses = this@VersionCompareActivity.mSingleChapterVersesList
            this.attentionTime = 0L
            // Attention state is reset on every reload so it does not carry over to a different
            // chapter.
            this.attentionPositions.clear()
            this.titles = this@VersionCompareActivity.mVersionIdList
            loadMarks(false)
            notifyDataSetChanged()
        }

        val manager = recyclerView.layoutManager as LinearLayoutManager
        // Positions are 0-based, so verse 1 maps to row 0.
        manager.scrollToPositionWithOffset(verse - 1, 0)

        (recyclerView.layoutManager as LinearLayoutManager).stackFromEnd = true
        recyclerView.post(Runnable {
            extraTask?.run()
        })
    }

    /**
     * Builds the share/copy text, which contains for each version the stripped text of the
     * selected verses, a newline, the reference and the short name. When flag is true, only the
     * first version is included. For example, with two versions, flag false and verses 3 and 4,
     * the result is text3text4, newline, reference and first abbreviation, newline, then the same
     * block for the second version.
     */
    private fun buildSelectedText(verseSelection: VerseSelection, flag: Boolean): String {
        val chapterVersesList = mSingleChapterVersesList
        val versionList = mVersionList
        val selectedBooks = mBookList
        val stringBuilder = StringBuilder()
        val listSize = chapterVersesList.size
        if (listSize > 0) {
            for (i in 0 until listSize) {
                // 并发修改时１次的检查
                if (chapterVersesList.size != listSize) {
                    throw ConcurrentModificationException()
                }

                val chapterVerses = chapterVersesList[i]
                if (flag && i > 0) {
                    continue
                }
                if (chapterVerses != null) {
                    // 正文
                    for (k in 0 until verseSelection.size) {
                        val verse = verseSelection.values[k]
                        val verseModel =
                            if (verse - 1 in 0 until chapterVerses.getVerseCount()) chapterVerses.getVerse(
                                verse - 1
                            ) else null
                        if (verseModel != null) {
                            stringBuilder.append(TextHelper.stripMarkup(verseModel))
                        }
                    }
                    // 节号
                    val chapter=chapter
                    // A version lacking the book falls back to activeBook for the reference, but
                    // such a version already has null text and was skipped above.
                    val book = selectedBooks[i] ?: activeBook!!
                    val verseNum =
                        MarkerUtils.getReference(verseSelection, chapter, book)?.toString()
                    stringBuilder.append("\n")
                    // If getReference returns null, StringBuilder appends the text "null".
                    stringBuilder.append(verseNum)
                    // 版本简称
                    val abbr = versionList[i].getShortName()
                    if (abbr != null) {
                        stringBuilder.append(" ")
                        stringBuilder.append(abbr)
                    }
                    // 换行
                    if (!flag && i != listSize - 1) {
                        stringBuilder.append("\n")
                    }
                }
            }
        }

        return DeviceUtils.getInstance().uni2app(stringBuilder.toString())
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                999 -> run {
                    val newVersionIdList = data?.getStringArrayListExtra("versionIdList")
                    // A missing list compares as unequal to the current one, so a null result also
                    // triggers a reload.
                    if (newVersionIdList != mVersionIdList) {
                        loadVersions()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the verse dialog, then a ChooseVersionFragment in the content
        // container, and only then leaves the activity.
        if (versesDialog?.isShowing == true) {
            versesDialog!!.dismiss()
        } else {
            val chooseVersionFragment =
                supportFragmentManager.findFragmentById(android.R.id.content)
            if (chooseVersionFragment is ChooseVersionFragment) {
                chooseVersionFragment.dismiss()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_version_compare)
        adjustBrightness(true)
        // 菜单栏占位
        if (Build.VERSION.SDK_INT >= 21) {
            // Top padding equal to the status bar height keeps content below the translucent
            // status bar.
            findViewById<NestLinearLayout>(R.id.nest_root).setPadding(
                0, DensityUtils.getStatusBarHeight(this), 0, 0
            )
            // Translucent

            StatusBarHelper.setTransparent(this, null)
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(window, !ErrorReportSender.isNightMode())
            fakeTransparentBar = findViewById(R.id.fake_transparent_bar)
        }

        // The setters registered here are applied by the SkinManager, which reacts through
        // ReadSettingsChangeListener whenever read settings change.
        val builder = SkinManager.Builder(this).apply {
            // night
            backgroundColor(R.attr.readBackground, findViewById(R.id.nest_root))
            backgroundColor(R.attr.readToolbarBackground, findViewById(R.id.toolbarViewBible))
            setters.add(DrawableSetter(findViewById(R.id.tv_book)))
            setters.add(TextColorSetter(arrayOf<TextView>(findViewById(R.id.tv_book))))
            setters.add(
                ImageTintSetter(
                    arrayOf<ImageView>(
                        findViewById(R.id.bLeft),
                        findViewById(R.id.bRight)
                    )
                )
            )
        }

        SkinManager(builder).also {
            ReadSettings.observe(this, ReadSettingsChangeListener(it, this), false)
        }
        // The lists must exist before loadVersions, whose coroutine clears and fills them.
        if (!::mVersionList.isInitialized) {
            mVersionList = ArrayList()
        }
        if (!::mSingleChapterVersesList.isInitialized) {
            mSingleChapterVersesList = ArrayList()
        }

        if (!::mVersionIdList.isInitialized) {
            mVersionIdList = ArrayList()
        }

        if (!::mBookList.isInitialized) {
            mBookList = ArrayList()
        }

        // 首次加载数据库
        loadVersions()

        //bottom bar
        bottomBar = CompareBarController(
            findViewById(R.id.nest_root),
            findViewById(R.id.rv_verses_parent),
            findViewById(R.id.bottomBar),
            findViewById(R.id.bLeft),
            findViewById(R.id.bRight),
            findViewById(R.id.toolbarViewBible),
            findViewById(R.id.tv_book),
            findViewById(R.id.tv_edit),
            findViewById(R.id.iv_back),
            findViewById(R.id.selected_verses),
            findViewById(R.id.iv_narrow)
        ).apply {
            // The bar asks these callbacks at the time it acts, so they reflect the current
            // position.
            expandedFlow = { isFirstChapter() }
        }

        bottomBar?.collapsedFlow = { isLastChapter() }

        adapter.versesListener = attributeListener

        findViewById<View>(R.id.iv_back).setOnClickListener(
            BackClickListener(this, 1)
        )

        findViewById<View>(R.id.tv_add_version).setOnClickListener(
            DispatchClickListener2(this, 1)
        )

        findViewById<View>(R.id.tv_edit).setOnClickListener(
            MultiActionClickListener(this, 3)
        )

        findViewById<View>(R.id.bLeft).setOnClickListener(
            SurveyOrCompareClickListener(this, 1)
        )

        findViewById<View>(R.id.bRight).setOnClickListener(
            ResetPwdClickListener2(this, 1)
        )

        findViewById<View>(R.id.tv_book).setOnClickListener(
            ConfirmClickListener(this, 1)
        )

        findViewById<NestLinearLayout>(R.id.nest_root).setLeftRightListener(
            SheetStateListener(this)
        )
        val loadingLayout = findViewById<LoadingLayout>(R.id.loading_layout)
        loadingLayout.setRetryClickListener(
            LoginOptionClickListener(this, 1)
        )
        // Each retry button is sized to 64 density units in pixels, for example 128 px at density
        // 2.0. Any failure to find the children is printed, and the screen still opens.
        try {
            val retry_button = loadingLayout.getChildAt(0).findViewById<Button>(R.id.btn_retry)
            val fabSize = (64 * loadingLayout.context.resources.displayMetrics.density).toInt()
            ViewUtils.setSize(fabSize, retry_button)

            val retry_button2 = loadingLayout.getChildAt(1).findViewById<Button>(R.id.btn_retry)
            val fabSize2 = (64 * loadingLayout.context.resources.displayMetrics.density).toInt()
            ViewUtils.setSize(fabSize2, retry_button2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Edits are held until the finally block, which always releases them, even when a write
        // throws.
        PrefsStore.holdEdits()
        try {
            // If activeBook is null this throws before anything is written, so chapter and verse
            // are not saved either.
            PrefsStore.putIntPref(Prefkey.lastBookId, activeBook!!.bookId)
            PrefsStore.putIntPref(Prefkey.lastChapter, this.chapter)
            PrefsStore.putIntPref(Prefkey.lastVerse, this.verse)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            PrefsStore.releaseEdits()
        }
        super.onPause()
    }

    fun setFake_transparent_bar(v: View?) {
        this.fakeTransparentBar = v
    }

    /**
     * Position and title are updated even before versions finish loading. In that case the text is
     * not reloaded, because loadVersions will call setUpRv itself.
     */
    suspend fun displayAsync(chapter: Int, verse: Int, extraTask: Runnable?) {
        this.chapter = chapter
        this.verse = verse
        findViewById<TextView>(R.id.tv_book).text =
            activeBook!!.reference(this.chapter).replace(' ', '\u00a0')
        if (!versionsLoaded) {
            return
        }
        findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        // Only text and books are rebuilt; the version and id lists keep their order, so indexes
        // still match.
        mSingleChapterVersesList = ArrayList()
        mBookList = ArrayList()
        for (version in mVersionList) {
            val currBook = version.getBook(activeBook!!.bookId)
            if (currBook == null) {
                mSingleChapterVersesList.add(null)
            } else {
                // Chapters load one version at a time on the IO dispatcher; the coroutine resumes
                // on the main thread for each add.
                val chapterVerses = withContext(Dispatchers.IO) {
                    version.loadChapterText(
                        currBook,
                        chapter
                    )
                }
                mSingleChapterVersesList.add(chapterVerses)
            }
            mBookList.add(currBook)
        }
        setUpRv(extraTask)
    }

    /**
     * The version given order 0. Its book set drives navigation, arrow visibility and jump
     * lookups.
     */
    var currentVersion: Version? = null

    private fun jumpToAri(bookId: Int, chapter: Int, verse: Int) {
        launch {
            // A book change must look up the book in currentVersion first. If it is absent there,
            // nothing is displayed.
            val needRefresh = activeBook == null || bookId != activeBook!!.bookId
            if (needRefresh) {
                currentVersion?.getBook(bookId)?.let {
                    activeBook = it
                    // After a book change the target verse is highlighted once the rows are laid
                    // out.
                    displayAsync(chapter, verse, ScrollToVerseRunnable(this@VersionCompareActivity, verse))
                }
            } else {
                displayAsync(chapter, verse, null)
                (findViewById<RecyclerView>(R.id.rv_verses_parent)).post(
                    ViewIndexRunnable(this@VersionCompareActivity, verse))
            }
            (RecentAri.instance ?: RecentAri().also { RecentAri.instance = it }).addHistory(
                VerseUtils.formatKey(ResourceUtils.toAri(activeBook!!.bookId, chapter, verse))
            )
        }
    }

}
