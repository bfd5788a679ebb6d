/*
 * Holds the reader's font, line spacing, theme and brightness settings in the "read_settings"
 * preference store and pushes changes to registered listeners. Font keys carry the language code,
 * so each language keeps its own typeface and font name. A screen calls observe with its
 * LifecycleOwner and gets back an observer, which is kept in the observers map. selectFont and
 * changeTheme call every observer's listener and flag the changes while its owner is resumed. On
 * pause the observer logs those flags to analytics, and on destroy it unregisters itself.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.analytics.ErrorReportSender
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.BrightnessUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.font.FontLoader
import org.zalrivan.easybible.view.LanguageUtils

object ReadSettings {

    private const val preferenceName = "read_settings"

    val defaultFontSize = if (App.instance.isTablet()) 20 else 18

    private var screenBrightness by BooleanPreference(-1, "screen_brightness", preferenceName)

    val minFontSize = 12

    var fontSizePre by BooleanPreference(defaultFontSize, "font_size", preferenceName)
    /**
     * fontSize is an in-memory copy read once from the stored value. Assigning it does not write
     * the preference; only assigning fontSizePre does.
     */
    var fontSize = fontSizePre

    /**
     * The key is built from the language code when the object is created, for example
     * "typeface_en", and is not rebuilt afterwards.
     */
    var typefacePre by BooleanPreference(
        FontLoader.defaultFont.fileName,
        "typeface_${LanguageUtils.getLanguageCode()}",
        preferenceName
    )

    var fontName by BooleanPreference(
        FontLoader.defaultFont.fontName,
        "font_name_${LanguageUtils.getLanguageCode()}",
        preferenceName
    )

    var isSystemFont by BooleanPreference(
        true,
        "is_system_font_${LanguageUtils.getLanguageCode()}",
        preferenceName
    )


    /**
     * The font's langs string is split on "|" and each language's stored typeface is compared with
     * the deleted file. For "en|fr", with English current and both languages using that file,
     * English goes through selectFont, which also notifies observers. French has its typeface and
     * font name keys reset to the default font directly.
     */
    fun removeFont(del: Font) {
        val langs = del.langs.orEmpty().split("|")
        langs.forEach { lang ->
            var tempTypefacePre by BooleanPreference(
                FontLoader.defaultFont.fileName,
                "typeface_${lang}",
                preferenceName
            )
            if (tempTypefacePre == del.fileName) {
                if (lang == LanguageUtils.getLanguageCode()) {
                    selectFont(FontLoader.defaultFont)
                } else {
                    tempTypefacePre = FontLoader.defaultFont.fileName
                    var tempFontName by BooleanPreference(
                        FontLoader.defaultFont.fontName,
                        "font_name_${lang}",
                        preferenceName
                    )
                    tempFontName = FontLoader.defaultFont.fontName
                }
            }
        }
    }


    const val lineSpacingSmall = 1f
    const val lineSpacingNormal = 1.3f
    const val lineSpacingLarge = 1.5f

    var lineSpacingPre by BooleanPreference(lineSpacingNormal, "line_spacing", preferenceName)
    /**
     * Like fontSize, this is an in-memory copy that assigning does not persist.
     */
    var lineSpacing = lineSpacingPre

    const val themeYellow = 1
    const val themeGreen = 2
    const val themeBlack = 3
    const val themeWhite = 0

    var theme: Int by BooleanPreference(themeWhite, "theme_type", preferenceName)
        private set

    /**
     * Night mode overrides the chosen theme. Otherwise yellow and green get their own styles, and
     * every other value gets the white style.
     */
    val themeStyle: Int
        get() {
            if (ErrorReportSender.isNightMode()) {
                return R.style.ReadTheme_Night
            }

            return when (theme) {
                themeWhite -> R.style.ReadTheme_White

                themeYellow -> R.style.ReadTheme_Yellow

                themeGreen -> R.style.ReadTheme_Green


                themeBlack -> R.style.ReadTheme_White
                else -> R.style.ReadTheme_White
            }
        }

    /**
     * themeBlack is never stored, so theme keeps its previous value. Every observer receives
     * themeStyle as it now stands, but only resumed observers are flagged for the analytics
     * report. With applyStatusBar set, the top activity's status bar icons are reset for day or
     * night.
     */
    fun changeTheme(value: Int, applyStatusBar: Boolean) {
        if (value == themeBlack) {
            // Black is not persisted
        } else {
            theme = value
        }

        observers.keys.forEach { item ->
            item.listener?.onThemeChanged(themeStyle)
            if (item.resumed) {
                item.themeChanged = true
            }
        }
        if (applyStatusBar) {
            ActivityUtils.getTopActivity().window?.let { BarUtils.setStatusBarLightMode(it, !ErrorReportSender.isNightMode()) }
        }
    }

    var typefaceName = typefacePre

    /**
     * Kotlin runs initializers in declaration order, so this block runs after typefaceName above
     * and before typeface below. For system-font languages it replaces FontLoader's default font
     * with the system font, and when isSystemFont is set it writes the system font name to
     * fontName and typefacePre.
     */
    init {
        // Languages that use the system font take their default font from the system
        if (LanguageUtils.isSystemFontLanguage()) {
            FontLoader.systemFontFile = FontUtils.getSystemFontFile()
            FontLoader.systemFontName = FontUtils.getSystemFontName()
            FontLoader.defaultFont = Font(FontLoader.systemFontName)
            if (isSystemFont) {
                fontName = FontLoader.systemFontName
                typefacePre = FontLoader.systemFontName
            }
        }
    }

    var typeface = typefaceName.let {
        FontLoader.loadTypeface(it)
    }

interface ReadSettingListener {
        fun onTypefaceChanged(typeface: Typeface)
        fun onLineSpacingChanged(lineSpacing: Float)
        fun onThemeChanged(style: Int)

        fun onReset()
    }

    /**
     * Links one owner's lifecycle to these settings. The four flags record which settings changed
     * while the owner was resumed, and resumed starts true.
     */
    class ReadSettingObserver(var listener: ReadSettingListener? = null) : LifecycleObserver {
        var fontSizeChanged = false
        var fontChanged = false
        var lineSpacingChanged = false
        var themeChanged = false

        var resumed = true

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun resume() {
            resumed = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun pause() {
            resumed = false
            reportChanges()
        }

        /**
         * Drops the listener, detaches from the owner recorded in observers and removes the map
         * entry, so no further callbacks reach this listener.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            this.listener = null
            observers[this]?.lifecycle?.removeObserver(this)
            observers -= this
        }

        /**
         * Called on pause. Logs one event for each set flag using the current values, then clears
         * every flag.
         */
        fun reportChanges() {
            if (fontSizeChanged) {
                val v = fontSize
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.getLanguageName())
                bundle.putInt("值", v)
                App.instance.firebaseAnalytics.logEvent("阅读设置调节字号", bundle)
            }
            if (fontChanged) {
                val value = fontName
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.getLanguageName())
                bundle.putString("字体", value)
                App.instance.firebaseAnalytics.logEvent("阅读设置选择字体", bundle)
            }
            if (lineSpacingChanged) {
                val v = lineSpacing
                // Line spacing is logged as 1 for 1f, 2 for 1.3f and 3 for anything else, so 1.5f
                // logs 3.
                var value = 3
                if (v == lineSpacingSmall) {
                    value = 1
                } else if (v == lineSpacingNormal) {
                    value = 2
                }
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.getLanguageName())
                bundle.putInt("值", value)
                App.instance.firebaseAnalytics.logEvent("阅读设置行间距", bundle)
            }
            if (themeChanged) {
                val v = theme
                // Theme 0, yellow and green pick indexes 0 to 2 of the label array; any other
                // value picks index 3.
                var index = 3 // 黑
                if (v == 0) {
                    index = 0
                } else if (v == themeYellow) {
                    index = 1
                } else if (v == themeGreen) {
                    index = 2
                }
                val value = arrayOf("白", "黄", "绿", "黑")
                val bundle = Bundle()
                bundle.putString("语言", LanguageUtils.getLanguageName())
                bundle.putString("值", value[index])
                App.instance.firebaseAnalytics.logEvent("阅读设置背景颜色", bundle)
            }
            fontSizeChanged = false
            fontChanged = false
            lineSpacingChanged = false
            themeChanged = false
        }
    }

    /**
     * Leaves onThemeChanged unimplemented, so subclasses must still supply it, while the other
     * callbacks default to doing nothing.
     */
    abstract class EmptyReadSettingListener : ReadSettingListener {
        override fun onTypefaceChanged(typeface: Typeface) {
        }

        override fun onLineSpacingChanged(lineSpacing: Float) {
        }

        override fun onReset() {
        }
    }

    /**
     * Maps each live observer to its owner. destroy uses that owner to detach and then removes the
     * entry.
     */
    val observers = mutableMapOf<ReadSettingObserver, LifecycleOwner>()

    /** Opens the reading settings dialog over this activity, as the detail screens' button does. */
    fun showSettingDialog(activity: android.app.Activity) {
        if (activity.isFinishing) return
        ReadSettingDialog(activity, 0).show()
    }

    /**
     * Stores the file name and font name for the current language and reloads typeface from the
     * file name. isSystem is recorded only for system-font languages. Then every observer is
     * called, and resumed ones are flagged.
     */
    fun selectFont(file: Font) {
        typefacePre = file.fileName
        typefaceName = file.fileName
        typeface = FontLoader.loadTypeface(typefaceName)
        fontName = file.fontName
        if (LanguageUtils.isSystemFontLanguage()) {
            isSystemFont = file.isSystem
        }
        observers.keys.forEach {
            it.listener?.onTypefaceChanged(typeface)
            if (it.resumed) {
                it.fontChanged = true
            }
        }
    }

    /**
     * Registers the observer with the owner's lifecycle and with the map. It then calls onReset
     * before pushing the current typeface, line spacing and theme, so the listener starts from the
     * current settings.
     */
    fun observe(owner: LifecycleOwner, listener: ReadSettingListener, withBrightness: Boolean): ReadSettingObserver {
        val observer = ReadSettingObserver(listener)
        owner.lifecycle.addObserver(observer)
        observers[observer] = owner

        // Init custom values
        listener.onReset()
        listener.onTypefaceChanged(typeface)
        listener.onLineSpacingChanged(lineSpacing)
        listener.onThemeChanged(themeStyle)

        // -1 is the stored default, so brightness is applied to the top activity only when a value
        // has been saved and the caller asked for it.
        if (withBrightness && screenBrightness != -1) {
            BrightnessUtils.setScreenBrightness(ActivityUtils.getTopActivity(), screenBrightness, true)
        }

        // The flags are left cleared, so only changes made after observe are logged at the next
        // pause.
        observer.fontSizeChanged = false
        observer.fontChanged = false
        observer.lineSpacingChanged = false
        observer.themeChanged = false

        return observer
    }
}
