/*
 * Gives the reading-settings panel its behaviour as default methods, so an implementer only
 * supplies its view and its way of closing. onViewCreated wires the controls through IReadSetting
 * first and then the handle. A handle tap runs through showHandleClicked, dismissPanel and
 * onCloseRequested, each of which can be overridden, to reach releaseFontAndDismiss. onResume
 * reloads every control from ReadSettings, while font and theme changes redraw only their own
 * parts.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.ThemeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.readsetting.IReadSetting.ReadSettingsActions.initReadSettings
import org.zalrivan.easybible.easyread.readsetting.IReadSetting.ReadSettingsActions.updateLineSpacing
import org.zalrivan.easybible.easyread.readsetting.IReadSetting.ReadSettingsActions.updateTheme
import org.zalrivan.easybible.easyread.readsetting.IReadSetting.ReadSettingsActions.updateThemeAlpha
import org.zalrivan.easybible.util.BrightnessUtils
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.util.font.FontLoader

/**
 * The reading-settings panel (font size, brightness, line spacing, theme, typeface) shared by the
 * bottom sheet ReadSettingDialog and the tablet ReadingSettingPopup. Implementers give the view
 * and the way they close; the panel is wired by IReadSetting.
 */
interface ReadSettingsFragment : IReadSetting {

    /** The panel layout. */
    fun getLayoutResId(): Int = R.layout.fragment_read_settings

    /** Wires the controls of the inflated panel and its handle. */
    fun onViewCreated(view: View, show: Boolean, sheetBehavior: BottomSheetBehavior<View>?) {
        initReadSettings(view, show, sheetBehavior)
        initHandleListener()
    }

    fun bind(view: View, show: Boolean, sheetBehavior: BottomSheetBehavior<View>?) {
        onViewCreated(view, show, sheetBehavior)
    }

    fun initHandleListener() {
        bindHandleClick()
    }

    /** A tap on the handle closes the panel. */
    fun bindHandleClick() {
        // Nothing is wired when getView is null or the panel has no fl_handle.
        getView()?.findViewById<View>(R.id.fl_handle)?.setOnClickListener(MultiActionClickListener(this, 0))
    }

    fun showHandleClicked() {
        dismissPanel()
    }

    fun dismissPanel() {
        onCloseRequested()
    }

    fun onCloseRequested() {
        releaseFontAndDismiss()
    }

    /** Stops following font downloads; implementers also close their window. */
    fun releaseFontAndDismiss() {
        (ActivityUtils.getTopActivity() as? LifecycleOwner)?.let { FontDownloadManager.unobserve(it) }
    }

    /** Colours of the window around the panel after a theme change; nothing by default. */
    fun applyThemeColor() {
    }

    fun onPageChanged() {
    }

    override fun onResume() {
        onResumeFunc()
    }

    /** Shows the current settings again, e.g. after they were changed elsewhere. */
    fun onResumeFunc() {
        val view = getView() ?: return
        // Each seek bar step is two font size units above the minimum. For example, size 20 with a
        // minimum of 14 gives progress 3, and an odd gap rounds down.
        view.findViewById<AppCompatSeekBar>(R.id.sb_font_size)?.progress =
            (ReadSettings.fontSize - ReadSettings.minFontSize) / 2
        // The brightness bar shows the top activity's screen brightness, not a stored setting.
        view.findViewById<AppCompatSeekBar>(R.id.sb_brightness)?.progress =
            BrightnessUtils.getScreenBrightness(ActivityUtils.getTopActivity())
        view.updateLineSpacing(ReadSettings.lineSpacing)
        // In night mode the black theme setting is shown in place of the normal one.
        updateTheme(view, if (ThemeUtils.isNightMode()) ReadSettings.themeBlack else ReadSettings.theme)
        updateThemeAlpha()
        // applyThemeColor comes last, after the panel itself has its theme.
        onFontChanged()
        applyThemeColor()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onStateChangedFunc(source, event)
    }

    fun onStateChangedFunc(source: LifecycleOwner, event: Lifecycle.Event) {
        // Lifecycle events go to the shared handler in IReadSetting, together with this panel.
        IReadSetting.ReadSettingsActions.dispatchLifecycleEvent(this, source, event)
    }

    /** The current typeface is shown by its name, in itself. */
    override fun onFontChanged() {
        getView()?.findViewById<TextView>(R.id.tv_cur_font)?.let {
            it.text = ReadSettings.fontName
            it.typeface = FontLoader.loadTypeface(ReadSettings.typefaceName)
        }
    }

    override fun onThemeChanged() {
        // The window colour is applied before the panel's theme alpha.
        applyThemeColor()
        updateThemeAlpha()
    }

    /**
     * Setting up the font is the same as redrawing the current font row.
     */
    override fun setupFont() {
        onFontChanged()
    }

    companion object {
        /** Stores and announces a new line spacing and marks its icon in the panel. */
        @JvmStatic
        fun setLineSpacing(panel: View, spacing: Float) {
            panel.updateLineSpacing(spacing)
        }

        /** Applies a reading theme (0, yellow, green or black) and marks its swatch in the panel. */
        @JvmStatic
        fun applyThemeColor(fragment: IReadSetting, panel: View, theme: Int, force: Boolean) {
            // force is passed on unchanged, and the window colour follows only when the fragment
            // is a ReadSettingsFragment.
            fragment.updateTheme(panel, theme, force)
            (fragment as? ReadSettingsFragment)?.applyThemeColor()
        }
    }
}
