/*
 * Drives the bottom sheet shown while verses are selected. The sheet's view is built once, and its
 * copy, note, share, bookmark and handle taps go to helper listeners; pages of online drawings are
 * also loaded into its picture list. bindSelection loads a new selection and highlight set,
 * attaches the sheet to the activity's dialog_container and slides it to the peek position. After
 * that, expand, collapse and dismissWithAction move ll_root by animating translationY. The
 * isExpanded and isDismissing flags are shared by these animations, so no new slide starts while a
 * dismissal runs. Callers hear back through onDismiss, onDismissed and onSelectionChanged, and the
 * two adapters read the internal fields.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.LinearLayout as CarbonLinearLayout
import cn.callarel.nightmodel.NightModelManager
import com.blankj.utilcode.picturecropper.PictureCropper
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.RequestBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.analytics.ErrorReportSender
import app.analytics.EventTracker
import helpers.Ari
import common.detach
import common.isAttached
import common.setItemSpacing
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.OnlineDrawing
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.easyread.detail.ActionClickListener2
import org.zalrivan.easybible.easyread.detail.ClickDispatcher
import org.zalrivan.easybible.model.HighlightEdiCallback
import org.zalrivan.easybible.model.HighlightEdit
import org.zalrivan.easybible.user.DispatchClickListener
import org.zalrivan.easybible.user.VerseOrProfileClickListener
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.viewbible.VerseNoteFragment
import retrofit2.Call
import retrofit2.Callback


/**
 * Bottom sheet for a verse selection. The sheet is ll_root inside rootView; its translationY sets
 * how far it has slid down. Screen height (ScreenUtils.getScreenHeight()) means hidden, screen height minus peekHeight
 * means peeking, and statusBarHeight means fully expanded.
 */
class DialogOnVersesSelected(internal val activity: FragmentActivity) : NestParentView.SheetController {

    /**
     * Takes two flags. dismiss() passes true, true. The bookmark and note actions pass false, true
     * right after opening their editor, then the editor's result and true when it finishes.
     */
    var onDismiss: ((Boolean, Boolean) -> Unit)? = null
    /**
     * Runs once a slide-out has finished. By then the view has been removed and the action given
     * to dismissWithAction has run.
     */
    var onDismissed: (() -> Unit)? = null
    /**
     * Set by bindSelection; onNoteClick derives the note's book and chapter from this value.
     */
    internal var highlightColor: Int = 0
    var verseFormatter: ((VerseSelection, Boolean) -> String)? = null
    /** Short name of the version being read, shown in the copy message. */
    val versionName: String?
        get() = AppConfig.internalVersion?.shortName
    /**
     * Set by EditImageAdapter when a drawing is tapped; dismiss() closes it before sliding the
     * sheet away.
     */
    internal var imageDialog: Dialog? = null
    /**
     * Receives the de-duplicated verse ids once the slide into peek position has ended.
     */
    var onSelectionChanged: ((Set<Int>) -> Unit)? = null
    /**
     * Inflated without a parent; bindSelection adds it to dialog_container and dismissWithAction
     * removes it again.
     */
    internal val rootView: ViewGroup = LayoutInflater.from(activity).inflate(R.layout.dialog_on_verse_selected, null) as ViewGroup
    /**
     * This is the fully expanded translationY, so below API 21 the expanded sheet reaches the very
     * top of the screen.
     */
    internal val statusBarHeight = if (Build.VERSION.SDK_INT < 21) 0F else DensityUtils.getStatusBarHeight(activity).toFloat()

    /**
     * Chosen once, at construction, from the night-mode state; a later day/night switch does not
     * rebuild this list. Each branch has six entries.
     */
    private val highlightColors = if (ErrorReportSender.isNightMode()) {
        arrayListOf(
            0x4CFFEF8B,
            0x4CFFD688,
            0x4CA4F09A,
            0x4CBFE1FF,
            0x4CFFB5CE,
            0x4CE8C8F2
        )
    } else {
        arrayListOf(
            0xFFFFEF8B.toInt(),
            0xFFFFD688.toInt(),
            0xFFA4F09A.toInt(),
            0xFFBFE1FF.toInt(),
            0xFFFFB5CE.toInt(),
            0xFFE8C8F2.toInt()
        )
    }

    /**
     * Set by bindSelection when its slide starts and cleared when a slide-out ends.
     */
    private var isExpanded = false
    /**
     * True only while the slide-out runs; animateTo refuses to start any slide while it is set.
     */
    private var isDismissing = false

    /**
     * The palette entries, all marked unselected; built once and appended after the selection's
     * own highlights.
     */
    private val highlightEdits = ArrayList<HighlightEdit>()
    /**
     * Distinct non-zero highlight values from the current selection, in first-seen order.
     */
    internal val selectedHighlights = ArrayList<Int>()
    /**
     * What the colour list shows: the selection's highlights (marked selected) first, then the
     * full palette.
     */
    internal var displayedHighlights = ArrayList<HighlightEdit>()
    /**
     * Distinct verse values of the current selection, in first-seen order.
     */
    internal val selectedVerseIds = ArrayList<Int>()

    /**
     * Page number passed to getOnlineDrawing; it starts at 1.
     */
    internal var drawingPage = 1
    /**
     * Lazy, so the cropper is only created when the gallery item at position 0 is first tapped.
     */
    internal val pictureCropper: PictureCropper by lazy {
        PictureCropper(
            activity,
            CropResultListener(this)
        ).apply { useFixedSize = false }
    }
    /**
     * Keyed by drawing index (adapter position minus 1) and filled as thumbnails finish loading;
     * the preview uses an entry as its placeholder.
     */
    internal val drawableCache = SparseArray<Drawable>()
    internal lateinit var requestBuilder: RequestBuilder<Drawable>
    internal var editImageAdapter: EditImageAdapter? = null
    /**
     * Holds only the latest request; each load-more replaces it.
     */
    private var drawingCall: Call<BaseModel<OnlineDrawing>>? = null
    val contentWidth: Int
    /** The theme's borderless ripple, drawn behind each highlight colour when it is tapped. */
    internal val itemBackgroundRes: Int = TypedValue().let {
        activity.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, it, true)
        it.resourceId
    }

    init {
        rootView.findViewById<ImageView>(R.id.v_handle)
            .setOnClickListener(ClickDispatcher(this, 4))
        (rootView.findViewById(R.id.dialog_root) as NestParentView)
            .setDialogInterface(this)
        // editImageAdapter is not assigned yet, so the list refresh inside initHighlightEdits is
        // skipped on this call.
        initHighlightEdits()

        rootView.findViewById<TextView>(R.id.tv_copy)
            .setOnClickListener(VerseOrProfileClickListener(this, 1))
        rootView.findViewById<TextView>(R.id.tv_note).setOnClickListener(
            DispatchClickListener(
                this,
                2
            )
        )
        // Taps on share within 1000 ms of an accepted tap are ignored, so one share is started per
        // burst of taps.
        ClickUtils.applyGlobalDebouncing(
            arrayOf<View>(rootView.findViewById<TextView>(R.id.tv_share)),
            1000L,
            ActionClickListener2(this, 2)
        )
        rootView.findViewById<TextView>(R.id.tv_bookmark)
            .setOnClickListener(BookmarkClickListener(this))

        requestBuilder = ImageLoader.get(App.instance).asDrawable()
        // The two layouts are the online drawing item and the choose-local-image item.
        editImageAdapter = EditImageAdapter(this, intArrayOf(R.layout.online_drawing_image_item,
                                            R.layout.choose_local_image_item))
        rootView.findViewById<RecyclerView>(R.id.rv_edit_image_list).adapter = editImageAdapter
        // The first page is requested at construction, before any selection has been bound.
        drawingCall = ApiManager.getService().getOnlineDrawing(drawingPage)
        drawingCall?.enqueue(DrawingLoadCallback(this) as Callback<BaseModel<OnlineDrawing>>)
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The next page of drawings; the callback advances drawingPage once it arrives.
            drawingCall = ApiManager.getService().getOnlineDrawing(drawingPage)
            drawingCall?.enqueue(DrawingLoadCallback(this) as Callback<BaseModel<OnlineDrawing>>)
        }

        // On phones the width beyond 320dp drives both values, using integer division. For
        // example, on a 360dp screen at density 1 the extra is 40px, giving spacing 16 − 4 = 12px
        // and width 4 × 2 + 48 = 56px. On a 300dp screen the extra is −20, giving spacing 18px and
        // width 44px.
        contentWidth = if (App.instance.isTablet()) {
            SizeUtils.dp2px(92.8f).also {
                setItemSpacing(SizeUtils.dp2px(1.6f), rootView.findViewById<RecyclerView>(R.id.rv_highlight_list))
            }
        } else {
            (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(320f)).let {
                setItemSpacing(SizeUtils.dp2px(16f) - it / 10, rootView.findViewById<RecyclerView>(R.id.rv_highlight_list))
                it / 10 * 2 + SizeUtils.dp2px(48f)
            }
        }

        // Pads the sheet's root by the status bar height, which is also the expanded translationY.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewUtils.setTopInset(
                statusBarHeight.toInt(), rootView.findViewById(R.id.dialog_root) as NestParentView)
        }
        // On every day/night change the action backgrounds are reloaded from the resource, so they
        // take the current theme.
        NightModelManager.observe(activity) {
            rootView.findViewById<LinearLayout>(R.id.ll_actions).children.forEach {
                it.background = ResourceUtils.getDrawableWithContext(R.drawable.item_short_gradient, null)
            }
        }
    }

    /**
     * Does nothing if the sheet is already at the top or a dismissal is running; the backdrop
     * darkens only after the slide ends.
     */
    override fun expand() {
        animateTo(statusBarHeight,
                  DecelerateInterpolator()) {
            setBackdropAlpha(true)
        }
    }

    /**
     * Slides back to the peek position, screen height minus peekHeight, and clears the backdrop
     * when done.
     */
    override fun collapse() {
        animateTo(ScreenUtils.getScreenHeight().toFloat() - peekHeight,
                  OvershootInterpolator(1.0F)) {
            setBackdropAlpha(false)
        }
    }

    /** Whether the sheet is up (and not being dismissed). */
    val isShowing: Boolean
        get() = isExpanded()

    override fun isExpanded(): Boolean {
        return isExpanded && !isDismissing
    }

    /**
     * Closes any open picture preview first; onDismiss(true, true) runs only after the slide-out
     * ends and the view is removed.
     */
    override fun dismiss() {
        imageDialog?.dismiss()

        dismissWithAction { onDismiss?.invoke(true, true) }
        println("NestedScroll dismiss")
    }

    /**
     * One unselected entry per palette colour, in palette order.
     */
    private fun initHighlightEdits() {
        val iterator = highlightColors.iterator()
        while (iterator.hasNext()) {
            val highlightEdit = HighlightEdit(iterator.next(), false)
            highlightEdits.add(highlightEdit)
        }
        editImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Can be called again while the sheet is up; it then refreshes the lists and slides only in
     * the cases checked below.
     */
    fun bindSelection(highlightColor: Int, selection: VerseSelection, highlights: ArrayList<Int>) {
        this.highlightColor = highlightColor

        selectedHighlights.clear()
        displayedHighlights.clear()
        selectedVerseIds.clear()

        displayedHighlights = ArrayList<HighlightEdit>()

        // For example, selection values [3, 3, 5] give selectedVerseIds [3, 5].
        for (i in 0 until selection.size) {
            if (!selectedVerseIds.contains(selection.values[i])) {
                selectedVerseIds.add(selection.values[i])
            }
        }
        // Zero entries are dropped and repeats kept once; highlights [0, c, c] give [c].
        highlights.forEach {
            if (it != 0 && !selectedHighlights.contains(it)) {
                selectedHighlights.add(it)
            }
        }

        if (selectedHighlights.isNotEmpty()) {
            val iterator2 = selectedHighlights.iterator()
            while (iterator2.hasNext()) {
                val highlightEdit = HighlightEdit(iterator2.next(), true)
                displayedHighlights.add(highlightEdit)
            }
        }
        // The palette is not checked against the selected values, so with selected [c] the list
        // holds seven items: c (selected), then all six palette entries.
        displayedHighlights.addAll(highlightEdits)

        // A fresh adapter is created on every bind.
        rootView.findViewById<RecyclerView>(R.id.rv_highlight_list).adapter =
            HighlightColorAdapter(
                this,
                HighlightEdiCallback())
        // Scrolls to the last of the selection's highlights, or to the first item when there are
        // none.
        rootView.findViewById<RecyclerView>(R.id.rv_highlight_list)?.smoothScrollToPosition(
            if (selectedHighlights.isEmpty()) 0 else selectedHighlights.size - 1)

        val peek = peekHeight
        // Slides in when the sheet is not up, or when it sits lower than the peek position. An
        // expanded sheet at or above peek stays put and only its lists change. For example, with a
        // 2000px screen and a 780px peek, a sheet at 72 stays, while one at 2000 slides up to
        // 1220.
        if (!isExpanded || rootView.findViewById<CarbonLinearLayout>(R.id.ll_root).translationY > (ScreenUtils.getScreenHeight().toFloat() - peek)) {
            // Snaps to the hidden position, so the slide always starts from the bottom edge.
            if (ScreenUtils.getScreenHeight().toFloat() != rootView.findViewById<CarbonLinearLayout>(R.id.ll_root).translationY) {
                rootView.findViewById<CarbonLinearLayout>(R.id.ll_root).translationY =
                    ScreenUtils.getScreenHeight().toFloat()
            }
            // Brings the container above the reading content so the sheet draws on top.
            val contentView = activity.findViewById<ViewGroup>(R.id.dialog_container)
            contentView.bringToFront()
            contentView.post(DialogHeightLogger(this, contentView))
            // Adds the sheet only once, so repeated binds never add it twice.
            if (contentView.indexOfChild(rootView) == -1) {
                contentView.addView(rootView)
            }
            if (rootView.isAttached) {
                rootView.detach()
            }

            // A new selection starts with the sheet's content scrolled to the top.
            rootView.findViewById<SpecialNestScrollView>(R.id.nsv_root).scrollTo(0, 0)

            val targetTranslationY = ScreenUtils.getScreenHeight().toFloat() - peek
            // animateTo returns true as soon as the slide starts, so isExpanded is set at once. It
            // returns false when the sheet is already at the peek or a dismissal is running, and
            // then no slide runs.
            isExpanded = animateTo(targetTranslationY,
                      OvershootInterpolator(1.0F)) {
                isExpanded = true
                onSelectionChanged?.invoke(selectedVerseIds.toSet())
                setBackdropAlpha(false)
            }
        }
    }

    /** Redraws the colour and picture lists, so they follow a day/night switch. */
    fun refresh() {
        rootView.findViewById<RecyclerView>(R.id.rv_highlight_list).adapter?.notifyDataSetChanged()
        editImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Tablets only: the root gets a black backdrop on first use. Its alpha is 255 × 0.48 = 122
     * when shown and 0 when hidden.
     */
    private fun setBackdropAlpha(show: Boolean) {
        if (App.instance.isTablet()) {
            val dialog = rootView.findViewById<NestParentView>(R.id.dialog_root)
            if (dialog.background == null) {
                dialog.background = ColorDrawable(Color.BLACK)
            }
            dialog.background?.alpha = (255 * (if (show) 0.48F else 0F)).toInt()
        }
    }

    /**
     * Runs the given action only after the sheet has slid off screen and been detached.
     */
    fun dismissWithAction(action: () -> Unit) {
        val vvv = rootView.findViewById<CarbonLinearLayout>(R.id.ll_root)
        // Cancelling drops the running slide, and a cancelled ViewPropertyAnimator does not run
        // its end action, so a pending expand or collapse block is skipped.
        vvv.animate().cancel()
        println("NestedScroll dismissWithAction " + ScreenUtils.getScreenHeight().toFloat())
        val targetTranslation = ScreenUtils.getScreenHeight().toFloat()
        // Set before the slide starts, so isExpanded() reports false and animateTo starts nothing
        // until the end action clears it.
        isDismissing = true
        vvv.animate()
            .translationY(targetTranslation)
            .setDuration(200L)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Flags are reset and the view removed before the action and onDismissed run, so
                // they see a closed sheet.
                isDismissing = false
                isExpanded = false
                (rootView.parent as? ViewGroup)?.removeView(rootView)
                action()
                onDismissed?.invoke()
            }
            .start()
    }

    /**
     * Returns whether an animation was started: false when ll_root is already at the target or a
     * dismissal is running. Each slide lasts 275 ms.
     */
    private fun animateTo(
        translationY: Float,
        interpolator: Interpolator,
        onAnimEnd: () -> Unit
    ): Boolean {
        var result = false
        val llRoot = rootView.findViewById<CarbonLinearLayout>(R.id.ll_root)
        if (llRoot.translationY != translationY && !isDismissing) {
            result = true
            llRoot.animate()
                .translationY(translationY)
                .setDuration(275L)
                .setInterpolator(interpolator)
                .withEndAction(CallbackRunnable(this, onAnimEnd))
                .start()
            println("NestedScroll $translationY")
        }

        return result
    }

    companion object {

        /**
         * 260dp in pixels, computed once when the class is loaded.
         */
        @JvmField
        val peekHeight = SizeUtils.dp2px(260f)

        @JvmStatic
        fun onNoteClick(dialogOnVersesSelected: DialogOnVersesSelected) {
            // All values are read before the sheet slides away, and the note editor opens only
            // once the slide-out has ended.
            val code = dialogOnVersesSelected.highlightColor
            val chapter = Ari.toChapter(code)
            val selected = VerseUtils.toIntList(dialogOnVersesSelected.selectedVerseIds)
            dialogOnVersesSelected.dismissWithAction {
                VerseNoteFragment.NoteFragmentFactory.newVerseInstance(
                    // the book index is kept in bits 16-23 of the verse address
                    (code and 0xff0000) shr 16,
                    chapter,
                    selected
                ).apply {
                    onResult = {
                        dialogOnVersesSelected.onDismiss?.invoke(
                            it,
                            true
                        )
                    }
                }
                    .show2(
                        dialogOnVersesSelected.activity.supportFragmentManager
                    )
                dialogOnVersesSelected.onDismiss?.invoke(false, true)
            }
            // Recorded as soon as the tap is handled, before the note editor opens.
            EventTracker.trackReadingSelectionTap(3)
        }
    }
}
