/*
 * Connects the reading-settings panel to the shared ReadSettings state: the brightness and
 * font-size bars, the line-spacing icons, the theme swatches and the font list. An implementer
 * calls initReadSettings once with the inflated panel. That call loads each control from
 * ReadSettings, attaches listeners and registers the implementer as a lifecycle observer. After
 * that, dispatchLifecycleEvent sends ON_RESUME to onResume and removes the observer on ON_DESTROY.
 * The line-spacing and theme helpers write ReadSettings, notify its observers and redraw the
 * selection marks. When the black theme is involved, they call back into onThemeChanged and
 * onResume.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ThemeUtils
import app.analytics.disableItemAnimations
import app.analytics.observeChildAttach
import app.font.FontViewModel
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.BrightnessUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.util.font.FontLoader

/**
 * Implementers supply the panel view and the reactions to resume, font and theme changes, and the
 * helpers in ReadSettingsActions call them.
 */
interface IReadSetting : LifecycleEventObserver {

    object ReadSettingsActions {


        /**
         * Puts a SeekBarTouchArea touch listener on the bar's parent, built with 10 dp converted
         * to pixels. The cast throws if the parent is not a ViewGroup.
         */
        fun enableSeekBarTouch(seekBar: AppCompatSeekBar) {
            val touchSlow = SizeUtils.dp2px(10f)
            (seekBar.parent as ViewGroup).setOnTouchListener(SeekBarTouchArea(seekBar, touchSlow))

        }

        fun IReadSetting.initReadSettings(view: View, show: Boolean, sheetBehavior: BottomSheetBehavior<View>?) {
            enableSeekBarTouch(view.findViewById(R.id.sb_brightness))
            view.findViewById<AppCompatSeekBar>(R.id.sb_brightness).progress = BrightnessUtils.getScreenBrightness(ActivityUtils.getTopActivity())
            view.findViewById<AppCompatSeekBar>(R.id.sb_brightness).setOnSeekBarChangeListener(BrightnessSeekBarListener())
            enableSeekBarTouch(view.findViewById(R.id.sb_font_size))
            // Integer division: a fontSize 7 above minFontSize puts the bar at 3, which maps back
            // to 6 above the minimum.
            view.findViewById<AppCompatSeekBar>(R.id.sb_font_size).progress = (ReadSettings.fontSize - ReadSettings.minFontSize) / 2
            view.findViewById<AppCompatSeekBar>(R.id.sb_font_size).setOnSeekBarChangeListener(FontSizeSeekBarListener())

            // Passing the stored spacing changes no setting here; it only marks the matching icon.
            view.updateLineSpacing(ReadSettings.lineSpacing)
            view.findViewById<ImageView>(R.id.iv_line_spacing_small).setOnClickListener(LineSpacingSmallClickListener(this, view))
            view.findViewById<ImageView>(R.id.iv_line_spacing_normal).setOnClickListener(LineSpacingMediumClickListener(this, view))
            view.findViewById<ImageView>(R.id.iv_line_spacing_big).setOnClickListener(LineSpacingLargeClickListener(this, view))

            // In night mode the black theme is applied whatever theme is saved, and the swatch
            // borders follow the theme passed in.
            updateTheme(view, if (ThemeUtils.isNightMode()) ReadSettings.themeBlack else ReadSettings.theme)
            view.findViewById<carbon.widget.ImageView>(R.id.iv_theme1).setOnClickListener(NightModeLightDefaultClickListener(this, view))
            view.findViewById<carbon.widget.ImageView>(R.id.iv_theme2).setOnClickListener(NightModeLightPresetClickListener(this, view))
            view.findViewById<carbon.widget.ImageView>(R.id.iv_theme3).setOnClickListener(NightModeLightClickListener(this, view))
            view.findViewById<carbon.widget.ImageView>(R.id.iv_theme4).setOnClickListener(NightModeDarkClickListener(this, view))

            val adapter = FontAdapter()
            view.findViewById<RecyclerView>(R.id.rv_font_list).adapter = adapter
            (ActivityUtils.getTopActivity() as FragmentActivity).let {
                ViewModelProviders.of(it).get(FontViewModel::class.java).fonts.observe(it, FontListObserver(adapter))
            }

            view.findViewById<TextView>(R.id.tv_cur_font).text = ReadSettings.fontName
            view.findViewById<TextView>(R.id.tv_cur_font).typeface = FontLoader.loadTypeface(ReadSettings.typefaceName)
            view.findViewById<TextView>(R.id.tv_cur_font).setOnClickListener(FontPanelHideClickListener(view, sheetBehavior, show))
            view.findViewById<Toolbar>(R.id.font_toolbar).setNavigationOnClickListener(FontPanelShowClickListener(view, sheetBehavior, show))
            view.findViewById<RecyclerView>(R.id.rv_font_list).disableItemAnimations()
            view.findViewById<RecyclerView>(R.id.rv_font_list).observeChildAttach(TypefaceItemClickAction(view, adapter))

            FontDownloadManager.observe(ActivityUtils.getTopActivity() as LifecycleOwner, TypefaceDownloadListener(view, adapter))

            // Registration comes last, after font setup. Nothing is registered when the view's
            // context is not a LifecycleOwner.
            setupFont()
            (view.context as? LifecycleOwner)?.lifecycle?.addObserver(this)
        }

        fun dispatchLifecycleEvent(readSetting: IReadSetting, source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> readSetting.onResume()
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(readSetting)
                else -> {
                }
            }

        }

        /**
         * mutate() gives this view its own drawable state, so the colorAccent SRC_IN tint does not
         * recolor other views that share the drawable.
         */
        fun setIconSelected(iv: ImageView, selected: Boolean) {
            if (selected) {
                iv.drawable.mutate().setColorFilter(ResourceUtils.getColorWithContext(R.color.colorAccent, null), PorterDuff.Mode.SRC_IN)
            } else {
                iv.drawable.mutate().clearColorFilter()
            }
            iv.invalidate()
        }

        fun View.updateLineSpacing(spacing: Float) {

            // Uses exact float comparison. Only a new value is saved to lineSpacing and
            // lineSpacingPre and sent out: every observer gets onLineSpacingChanged, and only
            // resumed ones are flagged. The icons refresh either way.
            if (ReadSettings.lineSpacing != spacing) {
                ReadSettings.lineSpacingPre = spacing
                ReadSettings.lineSpacing = spacing
                ReadSettings.observers.forEach { (observer, _) ->
                    observer.listener?.onLineSpacingChanged(spacing)
                    if (observer.resumed) {
                        observer.lineSpacingChanged = true
                    }
                }
            }
            // An icon is selected only when spacing exactly equals its preset.
            setIconSelected(findViewById<ImageView>(R.id.iv_line_spacing_small), spacing == ReadSettings.lineSpacingSmall)
            setIconSelected(findViewById<ImageView>(R.id.iv_line_spacing_normal), spacing == ReadSettings.lineSpacingNormal)
            setIconSelected(findViewById<ImageView>(R.id.iv_line_spacing_big), spacing == ReadSettings.lineSpacingLarge)

        }

        /**
         * setWillNotDraw(false) lets the view draw its stroke; it is redrawn at once and again 300
         * ms later.
         */
        fun setThemeBorder(iv: carbon.widget.ImageView, selected: Boolean) {
            if (selected) {
                iv.setStroke(ResourceUtils.getColorWithContext(R.color.colorAccent, null))
            } else {
                iv.setStroke(0x0d000000)
            }
            iv.setWillNotDraw(false)
            iv.invalidate()
            iv.postInvalidateDelayed(300)
        }

        fun IReadSetting.updateTheme(view: View, theme: Int, force: Boolean = false) {
            // force reruns the theme work even when the theme is unchanged. The swatch borders
            // below are refreshed in every case.
            if (ReadSettings.theme != theme || force) {
                ReadSettings.changeTheme(theme, true)
                // Switching to black, or forcing, restyles the implementer and refreshes the
                // line-spacing icons, the font list and the toolbar's back icon.
                if (theme == ReadSettings.themeBlack || force) {
                    onThemeChanged()
                    view.updateLineSpacing(ReadSettings.lineSpacing)
                    view.findViewById<RecyclerView>(R.id.rv_font_list).adapter?.notifyDataSetChanged()
                    view.findViewById<Toolbar>(R.id.font_toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                }
                // onResume also runs when ReadSettings.themeStyle equals themeBlack after
                // changeTheme, not only when black is the new theme.
                if (theme == ReadSettings.themeBlack || ReadSettings.themeBlack == ReadSettings.themeStyle) {
                    onResume()
                }
            }
            // The first swatch is selected for theme 0, not for a named constant.
            setThemeBorder(view.findViewById(R.id.iv_theme1), theme == 0)
            setThemeBorder(view.findViewById(R.id.iv_theme2), theme == ReadSettings.themeYellow)
            setThemeBorder(view.findViewById(R.id.iv_theme3), theme == ReadSettings.themeGreen)
            setThemeBorder(view.findViewById(R.id.iv_theme4), theme == ReadSettings.themeBlack)
        }

        fun IReadSetting.updateThemeAlpha() {
            // Nothing happens while getView() is null. Only the first three swatches are dimmed;
            // the black swatch keeps its alpha.
            val themeViews = getView()?.let {
                arrayListOf<carbon.widget.ImageView>(
                    it.findViewById(R.id.iv_theme1),
                    it.findViewById(R.id.iv_theme2),
                    it.findViewById(R.id.iv_theme3)
                )
            } ?: return
            themeViews.forEach {
                // Night mode gives 255 * 0.70 = 178.5, truncated to 178; otherwise alpha is 255,
                // fully opaque.
                val alpha = 255 * (if (ThemeUtils.isNightMode()) 0.70F else 1F)
                it.drawable?.alpha = alpha.toInt()
                it.background?.run {
                    this.alpha = alpha.toInt()
                }
            }
        }
    }

    fun onResume()
    fun onFontChanged()
    fun onThemeChanged()
    fun setupFont()
    fun getView(): View?
}
