/*
 * Probes once whether the system font renders Unicode Myanmar, and offers text helpers. The
 * conversion helpers all pass text through unchanged, apart from turning null into an empty
 * string. init stores the application context for app.analytics.DeviceUtils and sets the flag that
 * useSystemFont reads.
 */
package org.zalrivan.easybible.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Myanmar text of the app. The app's texts are Unicode Myanmar and it shows them with its bundled
 * Unicode font (Myanmar3, see FontUtils), so text passes unchanged into the app's encoding; the
 * project holds no Zawgyi font data or converter. init() finds out whether the device's own font
 * draws Unicode Myanmar, which decides whether screens may use the system font for it.
 */
object DeviceUtils {

    /**
     * The object itself, for Java callers that expect an instance field or getInstance().
     */
    @JvmField
    val instance: DeviceUtils = this

    /** True: the bundled Myanmar font is the Unicode one. */
    @JvmField
    val unicodeFont = AtomicBoolean(true)

    /**
     * False until init runs, so screens avoid the system font before the probe.
     */
    private val systemFontIsUnicode = AtomicBoolean(false)

    @JvmStatic
    fun getInstance(): DeviceUtils = this

    /**
     * A Unicode font stacks KA + VIRAMA + KA into one glyph cluster narrower than two KAs; a
     * Zawgyi font (or none) draws them side by side.
     */
    fun init(context: Context) {
        // The device helpers (screen adapt, tablet checks) read the app's context from here on.
        app.analytics.DeviceUtils.appContext = context.applicationContext
        // A fresh Paint with the default typeface at 48 px measures both strings under the same
        // settings.
        val paint = Paint()
        paint.typeface = Typeface.DEFAULT
        paint.textSize = 48f
        val stacked = paint.measureText("\u1000\u1039\u1000")
        val twoLetters = paint.measureText("\u1000\u1000")
        // The stacked > 0 test rules out a font that draws nothing. For example, widths of 30
        // against 60 give true, while equal widths give false.
        systemFontIsUnicode.set(stacked > 0f && stacked < twoLetters)
    }

    /** Screens may draw Myanmar with the system font when it renders Unicode Myanmar itself. */
    @JvmStatic
    fun useSystemFont(): Boolean = systemFontIsUnicode.get()

    /** Text into the encoding the app shows (Unicode). */
    fun uni2app(text: String?): String = text ?: ""

    fun convert(text: String?): String = uni2app(text)

    /** Typed text (search input) into the app's encoding; fromKeyboard tells it was typed. */
    @JvmOverloads
    fun input2app(text: String?, fromKeyboard: Boolean = true): String = uni2app(text)

    /** With toApp, the text is brought into the app's encoding; else it is kept as it is. */
    fun convert(text: String?, toApp: Boolean): String = if (toApp) uni2app(text) else text ?: ""

    fun formatText(text: CharSequence?, input: Boolean): String = uni2app(text?.toString())

    /** Typed text for storing or sending: zero-width characters removed, surrounding blanks dropped. */
    fun clean(text: String?): String =
        (text ?: "").replace(Regex("[\\u200B\\u200C\\u200D\\uFEFF]"), "").trim()
}
