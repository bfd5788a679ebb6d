/*
 * Screen for placing a passage of text over a picture loaded from a URL, styling that text and
 * tuning the picture, then exporting, saving or sharing the result. onCreate reads the intent
 * extras and starts an asynchronous Glide load into BitmapLoadTarget. It then builds five icon
 * tabs and sets the range of each seek bar, and onProgressChanged sends every bar's movement to
 * its text or image effect. The companion helpers size the image frame to a square imageSize and
 * fit the text inside it. Font rows come from the inner FontAdapter, which reflects download
 * state. The modified flag decides whether leaving shows the discard dialog.
 */
package org.zalrivan.easybible.easyread.editimage

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TabHost
import android.widget.TabWidget
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import carbon.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.wang.avi.AVLoadingIndicatorView
import app.analytics.EventTracker
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import app.analytics.ThemeUtils
import app.analytics.ToastHelper
import app.analytics.ViewUtils
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import com.bumptech.glide.Glide
import org.zalrivan.easybible.ask.ScheduledActionRunnable
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.easyread.readsetting.FontDiffCallback
import org.zalrivan.easybible.easyread.editimage.ShowLoadingAction
import org.zalrivan.easybible.util.BitmapBlurUtils
import org.zalrivan.easybible.util.ChildAttachStateListener
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.DeviceUtils
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ImageSaveHelper
import org.zalrivan.easybible.util.PermissionDialogUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.font.BaseFontViewHolder
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.util.font.FontLoader
import org.zalrivan.easybible.view.DownloadStatusView
import org.zalrivan.easybible.view.EditImageTextView
import org.zalrivan.easybible.view.EditTextWidthRunnable
import org.zalrivan.easybible.view.FixRadiusFrameLayout
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.PaletteView
import handler.WeakRunnableHandler
import app.font.FontViewModel
import java.util.TreeSet
import java.util.concurrent.locks.ReentrantLock

class ImageEditorActivity : BaseActivity(), TabHost.OnTabChangeListener,
    SeekBar.OnSeekBarChangeListener, PaletteView.ColorChangeListener,
    EditImageTextView.OnChangeSbTextSizeListener {

    override fun getPageTitle(): String {
        return "制图页"
    }

    /**
     * Passage text from the ARGUMENT_CONTENT extra. fitTextToImage may rewrite it by inserting a
     * line break before its last parenthesis.
     */
    var content: String? = null
    /**
     * Image source from the ARGUMENT_URL extra. onCreate dereferences it with !!, so callers must
     * supply it.
     */
    var url: String? = null

    /**
     * Unblurred source image. The blur bar always works from this bitmap, and exportImage divides
     * its width by imageSize to get the render scale.
     */
    @JvmField var originalBitmap: Bitmap? = null
    /**
     * Either originalBitmap itself when blur is 0, or a blurred copy scaled back to the original's
     * width and height.
     */
    @JvmField var processedBitmap: Bitmap? = null
    /**
     * Bitmap handed to ImageSaveHelper.shareBitmap when the share button is pressed.
     */
    @JvmField var resultBitmap: Bitmap? = null

    /**
     * Alpha and RGB of the text color are stored separately. The alpha bar and the color buttons
     * each replace only their own part, and every change recombines all four with Color.argb.
     */
    @JvmField var textAlpha = 0
    @JvmField var textRed = 0
    @JvmField var textGreen = 0
    @JvmField var textBlue = 0

    @JvmField var fontAdapter: FontAdapter? = null
    /**
     * Set by seek bar drags, most button clicks and font taps. fitTextToImage clears it after the
     * automatic first fit. confirmDiscardChanges reads it to decide whether leaving needs
     * confirmation.
     */
    @JvmField var modified = false
    /**
     * Kept after the first build so later back presses show the same dialog again instead of
     * creating another.
     */
    var exitDialog: AlertDialog? = null

    /**
     * Side length in pixels of the square image frame. It stays 0 until a sizing helper runs, and
     * exportImage and resizeEditText divide by it.
     */
    @JvmField var imageSize: Int = 0
    /**
     * Letter spacing the text field had at creation (API 21+). The word spacing bar adds its
     * offset on top of this base.
     */
    var baseLetterSpacing: Float = 0f
    /**
     * Last word spacing progress that was accepted. A rejected change moves the bar back to this
     * value.
     */
    var wordSpacingProgress: Int = 0
    /**
     * FontAdapter reads this with !! when it is constructed, so onCreate assigns it before the
     * font list is observed.
     */
    var currentFont: Font? = null

    /**
     * Tab icon tints. onTabChanged paints the current tab with selectedTint and the others with
     * normalTint.
     */
    var selectedTint: Int = 0
    var normalTint: Int = 0

    /**
     * Two completion flags that showSaveResult needs both set before it finishes a render.
     */
    @JvmField var imageLoaded: Boolean = false
    @JvmField var imageProcessed: Boolean = false

    /**
     * Read from the IS_MYANMAR_WORD extra. It picks the typeface in fitTextToImage and decides
     * whether a font tap changes the text typeface.
     */
    var isMyanmarWord = false

    @BindView(R.id.edit_image_view)
    internal lateinit var editImageView: FixRadiusFrameLayout

    @BindView(R.id.et_editText)
    protected lateinit var etEditText: EditImageTextView

    @BindView(R.id.iv_align_center)
    protected lateinit var ivAlignCenter: ImageView

    @BindView(R.id.iv_align_left)
    protected lateinit var ivAlignLeft: ImageView

    @BindView(R.id.iv_align_right)
    protected lateinit var ivAlignRight: ImageView

    @BindView(R.id.iv_black_fill)
    protected lateinit var ivBlackFill: ImageView

    @BindView(R.id.iv_finish)
    protected lateinit var ivFinish: android.widget.ImageView

    @BindView(R.id.iv_image)
    lateinit var ivImage: android.widget.ImageView

    @BindView(R.id.iv_white_fill)
    protected lateinit var ivWhiteFill: ImageView

    @BindView(R.id.loading_view)
    protected lateinit var loadingView: AVLoadingIndicatorView

    @BindView(R.id.palette_view)
    protected lateinit var paletteView: PaletteView

    @BindView(R.id.rv_font_list)
    protected lateinit var rvFontList: RecyclerView

    @BindView(R.id.sb_blur)
    protected lateinit var sbBlur: SeekBar

    @BindView(R.id.sb_brightness)
    protected lateinit var sbBrightness: SeekBar

    @BindView(R.id.sb_line_spacing)
    protected lateinit var sbLineSpacing: SeekBar

    @BindView(R.id.sb_text_alpha)
    protected lateinit var sbTextAlpha: SeekBar

    @BindView(R.id.sb_text_size)
    protected lateinit var sbTextSize: SeekBar

    @BindView(R.id.sb_word_spacing)
    protected lateinit var sbWordSpacing: SeekBar

    @BindView(R.id.tab_host)
    protected lateinit var tabHost: TabHost

    @BindView(R.id.toolbar)
    protected lateinit var toolbar: Toolbar

    @BindView(R.id.tv_word_spacing)
    protected lateinit var tvWordSpacing: TextView

    @BindView(R.id.view_brightness)
    protected lateinit var viewBrightness: View

    @BindView(R.id.cl_palette)
    protected lateinit var clPalette: ConstraintLayout

    @BindView(R.id.layout_content)
    protected lateinit var layoutContent: RelativeLayout

    @BindView(R.id.layout_text_spacing)
    protected lateinit var layoutTextSpacing: ConstraintLayout

    @BindView(R.id.layout_image_tune)
    protected lateinit var layoutImageTune: ConstraintLayout

    @BindView(R.id.fl_loading)
    protected lateinit var flLoading: FrameLayout

    @BindView(R.id.btn_share)
    protected lateinit var btnShare: View

    @BindView(R.id.tv_save)
    protected lateinit var tvSave: TextView

    /**
     * Found by the standard TabHost child ids after binding. Both stay null until onCreate runs,
     * and later code dereferences them with !!.
     */
    var tabContent: FrameLayout? = null
    var tabWidget: TabWidget? = null

    /**
     * Runs only on tablets. It reapplies the orientation margins, tab content height and the
     * optional language padding. It then lets the three square views fill their parent and
     * schedules DeferredActionRunnable 200 ms later.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet) {
            adjustLayoutMargins()
            tabContent!!.layoutParams.height = ResourceUtils.getDimension(R.dimen.font_palette_height).toInt()
            tabContent!!.requestLayout()
            if (LanguageUtils.needsExtraPadding()) {
                // The same tablet padding goes on the left of each settings panel and on the right
                // of each of its seek bars.
                val hzLayoutDim = ResourceUtils.getDimension(R.dimen.padding_hz_edit_layout_tablet).toInt()
                layoutTextSpacing.setPadding(hzLayoutDim, 0, 0, 0)
                sbLineSpacing.setPadding(sbLineSpacing.paddingLeft, sbLineSpacing.paddingTop, hzLayoutDim, sbLineSpacing.paddingBottom)
                sbWordSpacing.setPadding(sbWordSpacing.paddingLeft, sbWordSpacing.paddingTop, hzLayoutDim, sbWordSpacing.paddingBottom)
                layoutImageTune.setPadding(hzLayoutDim, 0, 0, 0)
                sbBrightness.setPadding(sbBrightness.paddingLeft, sbBrightness.paddingTop, hzLayoutDim, sbBrightness.paddingBottom)
                sbBlur.setPadding(sbBlur.paddingLeft, sbBlur.paddingTop, hzLayoutDim, sbBlur.paddingBottom)
            }
            // The fixed square size from the last sizing is dropped here, so the new layout can
            // measure the views at the new screen size before the delayed step runs.
            ViewUtils.setSize(ivImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ViewUtils.setSize(viewBrightness, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ViewUtils.setSize(editImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Post the relayout through a weakly referenced runnable chain after 200 ms
            val lock = ReentrantLock()
            val head = WeakRunnableHandler.Link(lock, null)
            val handler: Handler = WeakRunnableHandler.InnerHandler()
            val runnable = DeferredActionRunnable(this, 0)
            val ref = WeakRunnableHandler.Link(lock, runnable)
            // Splices ref into the list directly after head, linking it both ways to head's former
            // successor. The lock keeps the four pointer updates together.
            lock.lock()
            try {
                val next = head.next
                if (next != null) {
                    next.prev = ref
                }
                ref.next = next
                head.next = ref
                ref.prev = head
            } finally {
                lock.unlock()
            }
            // The handler is given the link's wrapper rather than the runnable itself.
            handler.postDelayed(ref.wrapper, 200L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_editor)
        ButterKnife.bind(this)
        // Looked up after ButterKnife.bind so the layout already exists. adjustLayoutMargins below
        // needs tabWidget, so these two lines must come first.
        tabContent = findViewById<FrameLayout>(android.R.id.tabcontent)
        tabWidget = findViewById<TabWidget>(android.R.id.tabs)
        ivFinish.visibility = View.GONE
        if (App.instance.isTablet) {
            btnShare.layoutParams.width = SizeUtils.dp2px(400f)
        }
        adjustLayoutMargins()
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        url = intent.getStringExtra("ARGUMENT_URL")
        content = intent.getStringExtra("ARGUMENT_CONTENT")

        // Only URLs starting with "http" are passed to the tracker. Any other source is reported
        // as null.
        if (url!!.startsWith("http")) {
            EventTracker.trackMaterialSelect(url!!)
        } else {
            EventTracker.trackMaterialSelect(null)
        }

        // The bitmap arrives later in BitmapLoadTarget, so nothing below can rely on
        // originalBitmap being set yet.
        Glide.with(this).asBitmap().load(url).into(BitmapLoadTarget(this))

        paletteView.setChangeColorListener(this)
        // The default text color is opaque black, matching the highlighted black fill button.
        // textBlue copies textGreen, so all three channels are 0.
        setFillSelected(ivBlackFill, true)
        textRed = 0
        textGreen = 0
        textBlue = textGreen
        textAlpha = 255
        // This only highlights the center button. The text field's own gravity is not changed
        // here.
        setAlignSelected(ivAlignCenter, true)
        layoutContent.setOnTouchListener(EditTextOutsideTouchListener(this))
        intent?.let {
            isMyanmarWord = it.getBooleanExtra("IS_MYANMAR_WORD", false)
        }
        // Focus moves to the image frame so the text field does not start out focused.
        editImageView.isFocusable = true
        editImageView.isFocusableInTouchMode = true
        editImageView.requestFocus()
        etEditText.setOnChangeSbTextSizeListener(this)
        // setup() has to run before addTab on a standalone TabHost. Each tab is tagged with the
        // string form of its content id, which onTabChanged compares against tabIds.
        tabHost.setup()
        tabHost.setOnTabChangedListener(this)
        // Covers indices 0 to 4, one for each entry of the five-entry tabIds and tabIconRes
        // arrays.
        for (i in 0..4) {
            val localTabSpec = tabHost.newTabSpec(tabIds[i].toString())
            val root = LayoutInflater.from(this).inflate(R.layout.tab_spec, null)
            root.findViewById<android.widget.ImageView>(R.id.iconTabSpec).setBackgroundResource(tabIconRes[i])
            tabHost.addTab(localTabSpec.setIndicator(root).setContent(tabIds[i]))
        }

        // Posted so it runs after layout. onTabChanged is called directly so the icon tints are
        // applied even though tab 0 is already current.
        tabHost.post {
            tabHost.currentTab = DEFAULT_INDEX
            onTabChanged(tabIds[DEFAULT_INDEX].toString())
        }

        etEditText.getEditText().addTextChangedListener(EditTextWatcher(this))
        // Text size progress is a number of dp added to etEditText.lastTextSize. It allows 0 to
        // 28, starting at 6.
        sbTextSize.apply {
            max = 28
            progress = 6
            setOnSeekBarChangeListener(this@ImageEditorActivity)
        }
        sbTextAlpha.apply {
            max = 255
            progress = 255
            setOnSeekBarChangeListener(this@ImageEditorActivity)
        }
        // Brightness runs from 0 to 510, and 255 is neutral (see onProgressChanged).
        sbBrightness.apply {
            max = 510
            progress = 255
            setOnSeekBarChangeListener(this@ImageEditorActivity)
        }
        // Blur radius from 0 (no blur) to 25, passed directly to BitmapBlurUtils.
        sbBlur.apply {
            max = 25
            progress = 0
            setOnSeekBarChangeListener(this@ImageEditorActivity)
        }
        sbLineSpacing.apply {
            max = 50
            progress = 0
            setOnSeekBarChangeListener(this@ImageEditorActivity)
        }

        // letterSpacing needs API 21. On older devices the word spacing controls are hidden, and
        // the separator is hidden too unless the language needs extra padding.
        if (Build.VERSION.SDK_INT >= 21) {
            baseLetterSpacing = etEditText.letterSpacing
            sbWordSpacing.apply {
                max = 50
                progress = 0
                setOnSeekBarChangeListener(this@ImageEditorActivity)
            }
        } else {
            tvWordSpacing.visibility = View.GONE
            sbWordSpacing.visibility = View.GONE
            if (!LanguageUtils.needsExtraPadding()) {
                findViewById<View>(R.id.separator).visibility = View.GONE
            }
        }
        // A Myanmar UI using the system font gets a Font named "Roboto". Otherwise the font is
        // whatever FontLoader reports as current.
        if (LanguageUtils.isMyanmar() && DeviceUtils.useSystemFont()) {
            currentFont = Font("Roboto")
        } else {
            currentFont = FontLoader.currentFont
        }
        ViewModelProviders.of(this).get(FontViewModel::class.java).getFonts().observe(this, FontListObserver(this))
        // Row attach and detach events go to FontStatusCallback, and FontDownloadManager events
        // are relayed through FontDownloadRelay.
        rvFontList.addOnChildAttachStateChangeListener(
            ChildAttachStateListener(FontStatusCallback(this, 0), null)
        )
        FontDownloadManager.observe(this, FontDownloadRelay(this))
        selectedTint = if (ThemeUtils.isNightMode()) {
            ResourceUtils.getColor(R.color.colorSecondaryText, null)
        } else {
            ResourceUtils.getColor(R.color.colorAccentLight, null)
        }
        // normalTint is a fixed color constant, while selectedTint above depends on night mode.
        normalTint = -9802125
    }

    /**
     * Tablet only. The tab strip height and the image frame's top margin switch together between
     * the two branches of ScreenUtils.isLandscape().
     */
    fun adjustLayoutMargins() {
        if (App.instance.isTablet) {
            if (ScreenUtils.isLandscape()) {
                // In landscape the tab strip gets a fixed 144 dp height and the frame loses its
                // top margin. In portrait the strip wraps its content and the frame sits 24 dp
                // lower.
                ViewUtils.setHeight(SizeUtils.dp2px(144f), tabWidget)
                ViewUtils.setTopMargin(0, editImageView)
            } else {
                ViewUtils.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, tabWidget)
                ViewUtils.setTopMargin(SizeUtils.dp2px(24f), editImageView)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels ApiManager calls tagged "getFont" so they do not finish after the screen is
        // gone.
        ApiManager.getInstance().cancelCalls("getFont")
    }

    /**
     * The first Back press while typing only leaves editing: it clears focus, moves focus to
     * layoutContent, hides the keyboard, sets state 2 and consumes the key. Later presses ask
     * confirmDiscardChanges, and the default handling runs only when no dialog was shown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (etEditText.getEditText().hasFocus()) {

                etEditText.getEditText().apply {
                    clearFocus()
                    layoutContent.requestFocus()
                    setText(text)
                    val inputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                }
                etEditText.setState(2)
                return true
            }

            if (confirmDiscardChanges()) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // If the discard dialog is shown, the up button is consumed. Otherwise the screen
            // finishes and the event still goes on to super.
            if (confirmDiscardChanges()) {
                return true
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            // Ignored until the bitmap has loaded. A nonzero radius blurs at scale 0.5 and then
            // rescales the result to the original size, so later code sees the same dimensions.
            R.id.sb_blur -> {
                originalBitmap?.let {
                    processedBitmap = if (progress == 0) {
                        it
                    } else {
                        val blurBitmap = BitmapBlurUtils.blur(
                            this,
                            it,
                            progress,
                            0.5f
                        )
                        Bitmap.createScaledBitmap(blurBitmap, it.width, it.height, false)
                    }
                    ivImage.setImageBitmap(processedBitmap)
                }
            }
            R.id.sb_brightness -> {
                (if (progress > 255) 255 else 0).let {
                    viewBrightness.setBackgroundColor(Color.argb(Math.abs(255 - progress), it, it, it))
                }
            }
            // Progress is in dp. An increase is kept only if the measured text height stays below
            // maxSize; otherwise the old spacing is restored. A decrease is always applied.
            R.id.sb_line_spacing -> {
                etEditText.apply {
                    val oldSpacing = editText.lineSpacingExtra
                    val spacingPx = SizeUtils.dp2px(progress.toFloat())
                    val lineSpacingExtra: Float = spacingPx.toFloat()
                    val isApplied = when {
                        lineSpacingExtra > oldSpacing -> {
                            editText.setLineSpacing(lineSpacingExtra, 1f)
                            if (ViewUtils.measureHeight(0, editText) < maxSize) {
                                editText.post(ScheduledActionRunnable(this, 1))
                                true
                            } else {
                                editText.setLineSpacing(oldSpacing, 1f)
                                false
                            }
                        }
                        spacingPx >= 0 -> {
                            editText.setLineSpacing(lineSpacingExtra, 1f)
                            true
                        }
                        else -> false
                    }
                    // A rejected change moves the bar to the widget's current spacing converted
                    // from px to dp with rounding. For example, 20 px at density 2 gives 10.
                    // Setting progress calls this method again with that value.
                    if (!isApplied) {
                        sbLineSpacing.progress =
                            (etEditText.lineSpacingExtra / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                    }
                }
            }
            R.id.sb_text_alpha -> {
                textAlpha = progress
                etEditText.setTextColor(Color.argb(progress, textRed, textGreen, textBlue))
            }
            // The target size is lastTextSize plus progress, in dp. For example, 14 + 6 = 20 dp,
            // which is 60 px at density 3. Shrinking is always applied. Growing is undone if the
            // text would reach maxSize.
            R.id.sb_text_size -> {
                etEditText.let {
                    val textSize = DensityUtils.dpToPx((progress + it.lastTextSize))
                    val value = it.editText.textSize
                    if (value < textSize) {
                        it.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                        if (ViewUtils.measureHeight(0, it.editText) < it.maxSize) {
                            it.ensureMinWidth()
                            it.editText.post(ScheduledActionRunnable(it, 1))
                        } else {
                            it.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
                            it.onChangeSbTextSizeListener?.onTextSizeChanged(
                                ((it.editText.textSize / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                                        - it.lastTextSize).toInt()
                            )
                        }
                    } else {
                        it.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                        it.editText.post(ScheduledActionRunnable(it, 1))
                    }
                }
            }
            R.id.sb_word_spacing -> {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Letter spacing is in ems. Each step adds 0.05 to the base, so progress 10 on
                    // a base of 0 gives 0.5. As with the other bars, an increase must keep the
                    // text below maxSize.
                    val value = ((progress * 0.05f) + baseLetterSpacing)
                    etEditText.apply {
                        val oldSpacing = editText.letterSpacing
                        val isApplied = when {
                            value > oldSpacing -> {
                                editText.letterSpacing = value
                                if (ViewUtils.measureHeight(0, editText) < maxSize) {
                                    ensureMinWidth()
                                    editText.post(ScheduledActionRunnable(etEditText, 1))
                                    true
                                } else {
                                    editText.letterSpacing = oldSpacing
                                    false
                                }
                            }
                            value < 0 -> false
                            else -> {
                                editText.letterSpacing = value
                                true
                            }
                        }
                        // A rejected value puts the bar back to the last accepted progress. An
                        // accepted one is recorded as the new fallback.
                        if (!isApplied) {
                            sbWordSpacing.progress = wordSpacingProgress
                        } else {
                            wordSpacingProgress = progress
                        }
                    }
                }
            }
        }
    }

    /**
     * Only touch drags mark the screen modified. Progress set from code, as in onCreate or the
     * correction paths above, does not.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        modified = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Called by EditImageTextView and by this class. Setting the progress calls onProgressChanged
     * for the text size bar.
     */
    override fun onTextSizeChanged(progress: Int) {
        sbTextSize.progress = progress
    }

    /**
     * Retints every tab icon on each change, giving the tab whose id string matches tabId the
     * selected tint. mutate() gives each icon its own drawable state, so tinting one does not
     * affect other users of the same resource.
     */
    override fun onTabChanged(tabId: String?) {
        tabWidget!!.let { tabWidget ->
            (0..(tabWidget.childCount - 1)).forEach { pos ->
                tabWidget.getChildAt(pos).findViewById<android.widget.ImageView>(R.id.iconTabSpec)
                    ?.let {
                        if (tabIds[pos].toString() == tabId) {
                            it.setImageDrawable(
                                ResourceUtils.getDrawableWithContext(tabIconRes[pos], null).mutate().apply {
                                    DrawableTintUtils.applyTint(this, selectedTint)
                                }
                            )
                        } else {
                            it.setImageDrawable(
                                ResourceUtils.getDrawableWithContext(tabIconRes[pos], null).mutate().apply {
                                    DrawableTintUtils.applyTint(this, normalTint)
                                }
                            )
                        }
                    }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Optional
    @OnClick
    fun onViewClicked(view: View) {
        // Every click counts as an edit except opening the palette, saving, finishing and sharing.
        if (view.id != R.id.iv_color_a && view.id != R.id.tv_save && view.id != R.id.iv_finish && view.id != R.id.btn_share) {
            modified = true
        }
        when (view.id) {
            R.id.btn_share -> {
                // The click is dropped when ViewUtils.isValidClick rejects it. Otherwise the
                // result bitmap is shared and an analytics event is logged with the current
                // language.
                if (!ViewUtils.isValidClick()) {
                    return
                }
                ImageSaveHelper.shareBitmap(this, resultBitmap, url)
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.getLanguage())
                App.instance.getFirebaseAnalytics().logEvent("制图分享", bundle)
            }
            R.id.tv_done -> {
                clPalette.visibility = View.GONE
            }
            R.id.iv_align_center -> {
                setTextAlignment(Gravity.CENTER)
            }
            R.id.iv_align_left -> {
                setTextAlignment(Gravity.START)
            }
            R.id.iv_align_right -> {
                setTextAlignment(Gravity.END)
            }
            R.id.iv_black_fill -> {
                setTextColor2(Color.BLACK)
            }
            R.id.iv_white_fill -> {
                setTextColor2(Color.WHITE)
            }
            R.id.iv_finish -> {
                if (!confirmDiscardChanges()) {
                    onBackPressed()
                }
            }
            R.id.iv_color_a -> {
                clPalette.visibility = View.VISIBLE
                paletteView.setCurrentColor(Color.argb(textAlpha, textRed, textGreen, textBlue))
            }
            R.id.tv_save -> {
                // The button's text picks the mode. While it reads the save string, a permission
                // request runs with DialogRetryAction and HideLoadingAction as callbacks. With any
                // other text it closes the newest ImagePickerActivity on the stack and then this
                // screen.
                if (tvSave.text.toString() == StringUtils.getString(R.string.save, null)) {
                    PermissionDialogUtils.request(
                        DialogRetryAction(this),
                        HideLoadingAction(this),
                        -1,
                        R.string.need_pictures_persimmions,
                        R.string.cancel,
                        ActivityUtils.getTopActivity()
                    )
                    return
                } else {
                    val activityList = ActivityUtils.getActivityList()
                    // Walks the stack from the top down, so only the most recent
                    // ImagePickerActivity is finished.
                    for (index in activityList.size - 1 downTo 0) {
                        val activity = activityList[index]
                        if (activity is ImagePickerActivity) {
                            activity.finish()
                            break
                        }
                    }
                    finish()
                }
            }
            else -> Unit
        }
    }

    /**
     * Copies color, gravity, line spacing, paint, text and typeface from the editable field to the
     * static textView and shows it in its place. It hides the editing controls, shows loading, and
     * posts the render so the swap is laid out first. The scale is the bitmap width over
     * imageSize, so 1080 / 540 gives 2; originalBitmap and a nonzero imageSize are both required.
     */
    fun exportImage(share: Boolean) {
        if (etEditText.state != 1) {
            etEditText.setState(1)
        }
        etEditText.textView.setTextColor(etEditText.editText.textColors)
        etEditText.textView.gravity = etEditText.editText.gravity
        etEditText.textView.setLineSpacing(
            etEditText.editText.lineSpacingExtra,
            etEditText.editText.lineSpacingMultiplier
        )
        // Paint.set copies every paint attribute, including text size and letter spacing. The
        // typeface is assigned again just after.
        etEditText.textView.paint.set(etEditText.editText.paint)
        etEditText.textView.text = etEditText.editText.text
        etEditText.textView.typeface = etEditText.editText.typeface
        etEditText.textView.visibility = View.VISIBLE
        etEditText.editText.visibility = View.INVISIBLE
        tvSave.visibility = View.INVISIBLE
        tabHost.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
        val scale = originalBitmap!!.width * 1.0f / imageSize
        etEditText.post(RenderImageRunnable(this, scale, share))
    }

    /** Shows or hides the loading indicator over the editor. */
    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showSaveResult(first: Boolean, second: Boolean) {
        // Runs only once both steps have reported completion
        if (imageLoaded && imageProcessed) {
            // Both flags are cleared before posting, so a repeated call does nothing until both
            // steps report again. SaveResultRunnable receives the arguments in the order (second,
            // first).
            imageLoaded = false
            imageProcessed = false
            runOnUiThread(SaveResultRunnable(this, second, first))
        }
    }

    fun setTextColor2(color: Int) {
        // The RGB channels are taken from the color and its own alpha is ignored, so textAlpha
        // from the bar is kept. White gives 255,255,255 and black gives 0,0,0. A palette color
        // matching neither leaves both fill buttons unhighlighted.
        textRed = (color and 0xff0000) shr 16
        textGreen = (color and 65280) shr 8
        textBlue = color and 255
        etEditText.setTextColor(Color.argb(textAlpha, textRed, textGreen, textBlue))
        setFillSelected(ivBlackFill, textRed == 0 && textGreen == 0 && textBlue == 0)
        setFillSelected(ivWhiteFill, textRed == 255 && textGreen == 255 && textBlue == 255)
        modified = true
    }

    fun setTextAlignment(alignment: Int) {
        // Exactly one of the three buttons ends up highlighted for START, CENTER or END.
        etEditText.setGravity(alignment)
        setAlignSelected(ivAlignLeft, alignment == Gravity.START)
        setAlignSelected(ivAlignCenter, alignment == Gravity.CENTER)
        setAlignSelected(ivAlignRight, alignment == Gravity.END)
    }

    /**
     * Returns true and shows the discard dialog only when something was modified and the save
     * button still shows the save text. Callers leave the screen only on false. The dialog is
     * built once and reused; its positive button is handled by DialogActionClickListener.
     */
    fun confirmDiscardChanges(): Boolean {
        if (modified && tvSave.text.toString() == getString(R.string.save)) {
            exitDialog?.run {
                if (!isShowing) {
                    exitDialog?.show()
                }
            } ?: AppAlertDialogBuilder(this).apply {
                setTitleResource(R.string.discard_edit)
                setPositiveButtonResource(R.string.discard, DialogActionClickListener(this@ImageEditorActivity, 0))
                setNegativeButtonResource(R.string.cancel, null)
            }.show().let {
                exitDialog = it
            }
            return true
        }
        return false
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Puts the three extras that onCreate reads. onCreate dereferences url, so it must be
         * non-null.
         */
        @JvmStatic
        fun start(context: Context, content: String?, url: String?, isMyanmarWord: Boolean) {
            val intent = Intent(context, ImageEditorActivity::class.java)
            intent.run {
                putExtra("ARGUMENT_CONTENT", content)
                putExtra("ARGUMENT_URL", url)
                putExtra("IS_MYANMAR_WORD", isMyanmarWord)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun resizeEditText(editor: ImageEditorActivity) {
            val preImageSize = editor.imageSize
            val bounds = ImageSaveHelper.getImageDisplaySize(editor.ivImage)
            if (bounds != null) {
                val width = bounds[0]
                val height = bounds[1]
                editor.imageSize =
                    Math.min(Math.min(width, height), Math.min(editor.ivImage.width, editor.ivImage.height))
            } else {
                editor.imageSize = Math.min(editor.ivImage.width, editor.ivImage.height)
            }
            // Rounded corners are applied when the square differs from the value ScreenUtils.getScreenWidth() returns.
            if (editor.imageSize != ScreenUtils.getScreenWidth()) {
                editor.editImageView.setCornerRadius(SizeUtils.dp2px(8f))
                editor.editImageView.invalidate()
            }
            ViewUtils.setSize(editor.ivImage, editor.imageSize, editor.imageSize)
            ViewUtils.setSize(editor.viewBrightness, editor.imageSize, editor.imageSize)
            ViewUtils.setSize(editor.editImageView, editor.imageSize, editor.imageSize)
            if (editor.etEditText.visibility == View.VISIBLE) {
                editor.etEditText.apply {
                    setMaxSize(editor.imageSize)
                    getEditText().maxHeight = editor.imageSize
                    setConstraintBottom(editor.imageSize)
                    setConstraintLeft(editor.ivImage.left)
                    setConstraintRight(editor.imageSize)
                    setConstraintTop(editor.ivImage.top)

                    val ratio = editor.imageSize * 1.0f / preImageSize
                    val leftMargin = ratio * (layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                    val topMargin = ratio * (layoutParams as ViewGroup.MarginLayoutParams).topMargin
                    val newWidth = (ratio * measuredWidth).toInt()
                    val params = android.widget.FrameLayout.LayoutParams(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.NO_GRAVITY
                    params.setMargins(leftMargin.toInt(), topMargin.toInt(), 0, 0)
                    layoutParams = params
                    // The inner field's width is set to 0 and ScheduledActionRunnable is posted to
                    // run after this layout change.
                    editText.layoutParams.width = 0
                    post(ScheduledActionRunnable(this, 1))
                }
            }
        }

        @JvmStatic
        fun fitTextToImage(editor: ImageEditorActivity) {
            val bounds = ImageSaveHelper.getImageDisplaySize(editor.ivImage)
            if (bounds != null) {
                val width = bounds[0]
                val height = bounds[1]
                editor.imageSize =
                    Math.min(Math.min(width, height), Math.min(editor.ivImage.width, editor.ivImage.height))
            } else {
                editor.imageSize = Math.min(editor.ivImage.width, editor.ivImage.height)
            }
            if (editor.imageSize != ScreenUtils.getScreenWidth()) {
                editor.editImageView.setCornerRadius(SizeUtils.dp2px(8f))
                editor.editImageView.invalidate()
            }
            ViewUtils.setSize(editor.ivImage, editor.imageSize, editor.imageSize)
            ViewUtils.setSize(editor.viewBrightness, editor.imageSize, editor.imageSize)
            ViewUtils.setSize(editor.editImageView, editor.imageSize, editor.imageSize)
            editor.etEditText.apply {
                setMaxSize(editor.imageSize)
                getEditText().maxHeight = editor.imageSize
                setConstraintBottom(editor.imageSize)
                setConstraintLeft(editor.ivImage.left)
                setConstraintRight(editor.imageSize)
                setConstraintTop(editor.ivImage.top)
                var i: Int
                val temp: String
                // A line break goes before the last ASCII "(" or, only if there is none, the last
                // full-width "（". "Text (A 1:2)" becomes "Text\n(A 1:2)". A parenthesis at index 0
                // is left in place.
                if (editor.content!!.lastIndexOf("(") < 0) {
                    temp = editor.content!!
                    i = temp.lastIndexOf("（")
                } else {
                    temp = editor.content!!
                    i = temp.lastIndexOf("(")
                }
                if (i > 0) {
                    editor.content =
                        "${editor.content!!.substring(0, i)}\n${editor.content!!.substring(i, editor.content!!.length)}"
                }
                // The typeface is set here only for Myanmar text: the system default when
                // DeviceUtils.useSystemFont() is true, otherwise FontUtils.getTypeface().
                if (LanguageUtils.isMyanmar() || editor.isMyanmarWord) {
                    if (DeviceUtils.useSystemFont()) {
                        editText.typeface = Typeface.DEFAULT
                    } else {
                        editText.typeface = FontUtils.getTypeface()
                    }
                }
                editText.setText(editor.content)
                // Shrink the text until it fits inside the image
                var textSize = editText.textSize
                // The text is measured at 80% of maxSize plus padding, lowering the size by 2 px
                // per step until its height is below maxSize.
                val measureWidth = (maxSize * 0.8 + padding).toInt()
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                while (ViewUtils.measureHeight(measureWidth, editText) >= maxSize) {
                    textSize -= 2f
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
                // The fitted px size is converted to rounded dp and the bar's progress is taken
                // relative to lastTextSize. If the fit is smaller than lastTextSize, lastTextSize
                // drops to it and progress becomes 0. For example, a last size of 14 and a fit of
                // 12 dp gives a base of 12 and progress 0.
                val textSizeDp = (textSize / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
                var sizeProgress = (textSizeDp - lastTextSize).toInt()
                if (sizeProgress < 0) {
                    lastTextSize = textSizeDp
                    sizeProgress = 0
                }
                onChangeSbTextSizeListener?.onTextSizeChanged(sizeProgress)
                post(EditTextWidthRunnable(this, (editor.imageSize * 0.8).toInt()))
                // The automatic fit does not count as a user edit, and hiding flLoading ends the
                // full-screen loading state.
                editor.modified = false
                editor.flLoading.visibility = View.GONE
            }
        }

        @JvmStatic
        fun setAlignSelected(v: ImageView, selected: Boolean) {
            if (selected) {
                v.drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                v.setBackgroundColor(ResourceUtils.getColor(R.color.colorAccentLight, null))
            } else {
                v.drawable.clearColorFilter()
                v.background = null
            }
        }

        @JvmStatic
        fun setFillSelected(v: ImageView, selected: Boolean) {
            if (selected) {
                v.setStroke(ResourceUtils.getColor(R.color.colorAccentLight, null))
                v.invalidate()
            } else {
                v.setStroke(0x1a000000)
                v.invalidate()
            }
        }
    }

    /**
     * Parallel to tabIds: index i gives both the icon and the content view of the same tab, and
     * this order is the order the tabs appear in.
     */
    val tabIconRes = intArrayOf(
        R.drawable.tab_text,
        R.drawable.tab_size,
        R.drawable.tab_style,
        R.drawable.tab_align,
        R.drawable.tab_image
    )

    val tabIds = intArrayOf(
        R.id.tabIdText,
        R.id.tabIdSize,
        R.id.tabIdStyle,
        R.id.tabIdAlign,
        R.id.tabIdImage
    )

    /**
     * List of font rows, diffed by FontDiffCallback. selectedFontName starts from currentFont when
     * the adapter is built, and a row is highlighted when its font name matches it.
     */
    inner class FontAdapter : ListAdapter<Font, RecyclerView.ViewHolder>(
        FontDiffCallback()
    ) {
        // Download links of fonts whose status has reached 3. The set is sorted and keeps no
        // duplicates. A link is removed when its download is started again from the row.
        @JvmField val downloadingLinks: TreeSet<String> = TreeSet()
        @JvmField var selectedFontName: String? = currentFont!!.fontName

        // System fonts show their name in their own typeface, are enabled at full alpha, and the
        // return exits onBindViewHolder right after. Other fonts hide the name and status, tag the
        // image view with the preview URL, and load the preview through FontPreviewTarget.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FontVH).apply {
                getCurrentList()[position].let {
                    this.font = it
                    if (it.isSystem) {
                        ivFontStatus!!.visibility = View.GONE
                        ivFont!!.visibility = View.GONE
                        tvFont!!.visibility = View.VISIBLE
                        tvFont!!.text = it.fileName
                        tvFont!!.typeface = FontLoader.getTypeface(it.fileName)
                        itemView.isEnabled = true
                        selectStatus()
                        tvFont!!.alpha = 1.0f
                        ivFont!!.alpha = 1.0f
                        return
                    }
                    font = it
                    tvFont!!.visibility = View.INVISIBLE
                    tvFont!!.text = ""
                    ivFontStatus!!.visibility = View.INVISIBLE
                    ivFont!!.setTag(R.id.image_tag, it.imageUrl)
                    ivFont!!.visibility = View.VISIBLE
                    Glide.with(itemView.context).asBitmap().load(it.imageUrl).into(FontPreviewTarget(
                        this
                    ))

                }
            }
        }

        @NonNull
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_editor_font,
                parent,
                false
            )
            return FontVH(view)
        }

        inner class FontVH(view: View) : BaseFontViewHolder(view) {
            @BindView(R.id.ivFontStatus)
            var ivFontStatus: DownloadStatusView? = null
            @BindView(R.id.tvFont)
            var tvFont: TextView? = null
            @BindView(R.id.ivFont)
            @JvmField var ivFont: android.widget.ImageView? = null
            @BindView(R.id.clRoot)
            var clRoot: carbon.widget.ConstraintLayout? = null

            /**
             * Taps on the status view are forwarded to the row only while the row is enabled, and
             * status 1 disables the row.
             */
            init {
                ButterKnife.bind(this, view)
                ivFontStatus!!.setOnClickListener {
                    if (itemView.isEnabled) {
                        itemView.performClick()
                    }
                }
                itemView.setOnClickListener { v -> onItemClicked(v) }
            }

            /**
             * There are three cases. A system font is selected and applied. A font whose file
             * FontLoader cannot find needs a network connection, switches to status 1 and starts
             * downloading. A downloaded font is selected and applied. The typeface reaches the
             * text only if the UI is Myanmar or the passage is not marked as Myanmar; otherwise
             * only the highlight moves.
             */
            private fun onItemClicked(v: View) {
                val position: Int = layoutPosition
                when {
                    font.isSystem -> {
                        selectedFontName = font.fontName
                        outer().let { editor ->
                            val typeface = FontLoader.getTypeface(selectedFontName)
                            if (LanguageUtils.isMyanmar() || !editor.isMyanmarWord) {
                                editor.etEditText.setTypeface(typeface)
                                editor.modified = true
                            }
                            notifyDataSetChanged()
                        }
                    }
                    FontLoader.getFontFile(font.fileName) == null -> {
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.show(LanguageUtils.getString(R.string.preview_fail))
                            return
                        }
                        updateStatus(1)
                        downloadingLinks.remove(font.downloadLink)
                        // The download uses the list entry at the row's current layout position.
                        FontDownloadManager.download(currentList[position])
                    }
                    else -> {
                        selectedFontName = font.fontName
                        outer().let { editor ->
                            val typeface = FontLoader.getTypeface(font.fileName)
                            if (LanguageUtils.isMyanmar() || !editor.isMyanmarWord) {
                                editor.etEditText.setTypeface(typeface)
                                editor.modified = true
                            }
                            notifyDataSetChanged()
                        }
                    }
                }
            }

            /**
             * The selected font gets the accent background and white text and icon. The state-2
             * branch and the fallback both set a transparent background and the secondary text
             * color.
             */
            fun selectStatus() {
                when {
                    font.fontName == selectedFontName -> {
                        clRoot!!.setBackgroundColor(ResourceUtils.getColor(R.color.colorAccentLight, null))
                        tvFont!!.setTextColor(Color.WHITE)
                        DrawableTintUtils.applyTint(ivFont!!.drawable, Color.WHITE)
                    }
                    ivFontStatus!!.getState() == 2 -> {
                        clRoot!!.setBackgroundColor(Color.TRANSPARENT)
                        ResourceUtils.getColor(R.color.colorSecondaryText, null).let { selectTextColor ->
                            tvFont!!.setTextColor(selectTextColor)
                            DrawableTintUtils.applyTint(ivFont!!.drawable, selectTextColor)
                        }
                    }
                    else -> {
                        clRoot!!.setBackgroundColor(Color.TRANSPARENT)
                        val textColor = ResourceUtils.getColor(R.color.colorSecondaryText, null)
                        tvFont!!.setTextColor(textColor)
                        DrawableTintUtils.applyTint(ivFont!!.drawable, textColor)
                    }
                }

            }

            override fun updateProgress(current: Int, total: Int) {
                // The fraction of the download done, from 0 to 1, with a total of 0 reported as 0.
                // For example, 512 of 1024 gives 0.5.
                ivFontStatus!!.setProgress(if (total == 0) 0.0f else current * 1.0f / total)
            }

            override fun updateStatus(status: Int) {
                ivFontStatus!!.setDownState(status)
                // Statuses 0 and 3 leave the row enabled but dimmed to 0.6, status 1 dims and
                // disables it, and status 2 enables it at full alpha. Status 3 also records the
                // font's download link.
                when (status) {
                    0 -> {
                        itemView.isEnabled = true
                        tvFont!!.alpha = 0.6f
                        ivFont!!.alpha = 0.6f
                    }
                    1 -> {
                        itemView.isEnabled = false
                        tvFont!!.alpha = 0.6f
                        ivFont!!.alpha = 0.6f
                    }
                    2 -> {
                        itemView.isEnabled = true
                        tvFont!!.alpha = 1.0f
                        ivFont!!.alpha = 1.0f
                    }
                    3 -> {
                        itemView.isEnabled = true
                        downloadingLinks.add(font.downloadLink!!)
                        tvFont!!.alpha = 0.6f
                        ivFont!!.alpha = 0.6f
                    }
                }
            }
        }

        // Gives FontVH the enclosing activity so it can reach the text field and the modified
        // flag.
        fun outer(): ImageEditorActivity {
            return this@ImageEditorActivity
        }
    }
}
