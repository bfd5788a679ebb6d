/*
 * Static helpers for resources and text. Colour, dimension, fraction and drawable lookups use the
 * given context if any, otherwise the top activity, then App.instance, so values follow the
 * visible activity when there is one. String lookups fall back to LanguageUtils.getContext
 * instead. Several members are aliases of one implementation: getDimension, getDimension2 and
 * getResourceDimension all call resolveDimension. The text helpers normalise search keywords and
 * colour their matches.
 */
package org.zalrivan.easybible.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.R
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.analytics.AppContextProvider
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import java.util.Locale

object ResourceUtils {

    /**
     * Two one-slot attribute arrays. The main thread reuses the first without a lock, while other
     * threads share the second under its monitor, so no array is allocated per call.
     */
    private val mainThreadAttrArray = IntArray(1)
    private val cachedAttrArray = IntArray(1)

    @JvmStatic
    fun getDrawableFromAttr(@AttrRes attr: Int): Drawable {
        val context = AppContextProvider.getContext()

        val typedArray: TypedArray = if (Looper.myLooper() == Looper.getMainLooper()) {
            mainThreadAttrArray.apply { this[0] = attr }.run {
                context.obtainStyledAttributes(this)
            }
        } else {
            synchronized(cachedAttrArray) {
                cachedAttrArray.apply { this[0] = attr }.run {
                    context.obtainStyledAttributes(this)
                }
            }
        }

        // getIndex(0) maps position 0 to the attribute's index. A missing drawable fails at !!.
        // recycle comes after the drawable has been read, because the TypedArray must not be used
        // once recycled.
        return typedArray.getDrawable(typedArray.getIndex(0))!!.also {
            typedArray.recycle()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getColor(@ColorRes colorRes: Int, context: Context? = null): Int = getColorWithContext(colorRes, context)

    @JvmStatic
    fun getColorWithContext(@ColorRes colorRes: Int, context: Context?): Int {
        // The explicit context wins, then the top activity, then the application. A
        // theme-dependent colour therefore resolves against the shown activity when no context is
        // given.
        val targetContext = context ?: ActivityUtils.getTopActivity() ?: App.instance
        return ContextCompat.getColor(targetContext, colorRes)
    }

    @JvmStatic
    fun getDimension2(@DimenRes dimenRes: Int): Float {
        return resolveDimension(dimenRes)
    }

    @JvmStatic
    fun resolveDimension(@DimenRes dimenRes: Int): Float {
        // Top activity first, then the application, so dimensions follow the visible activity's
        // resources and configuration.
        val context = ActivityUtils.getTopActivity() ?: App.instance
        return context.resources.getDimension(dimenRes)
    }

    @JvmStatic
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable =
            getDrawableWithContext(drawableRes, null)

    @JvmStatic
    fun getDrawableWithContext(@DrawableRes drawableRes: Int, context: Context?): Drawable {
        val targetContext: Context = context ?: ActivityUtils.getTopActivity() ?: App.instance

        // 适配了部分 theme 属性
        return if (drawableRes == R.attr.actionBarItemBackground ||
                drawableRes == R.attr.selectableItemBackground) {
            TypedValue().also { typedValue ->
                targetContext.theme.resolveAttribute(drawableRes, typedValue, true)
            }.run {
                AppCompatResources.getDrawable(targetContext, resourceId)!!
            }
        } else {
            AppCompatResources.getDrawable(targetContext, drawableRes)!!
        }
    }

    @JvmStatic
    fun getDefaultFraction(): Float {
        return getFraction2(org.zalrivan.easybible.R.fraction.empty_image_width_percentage)
    }

    @JvmStatic
    fun getFraction2(fractionRes: Int): Float {
        val context = ActivityUtils.getTopActivity() ?: App.instance
        // With base and pbase both 1 the raw fraction comes back, so "50%" and "50%p" both give
        // 0.5.
        return context.resources.getFraction(fractionRes, 1, 1)
    }

    @JvmStatic
    @JvmOverloads
    fun getString(@StringRes stringRes: Int, context: Context? = null): String =
            (context ?: LanguageUtils.getContext()).getString(stringRes)

    @JvmStatic
    fun getFormattedString(@StringRes stringRes: Int, context: Context?, vararg args: Any?): String =
            (context ?: LanguageUtils.getContext()).getString(stringRes, *args)

    @JvmStatic
    @JvmOverloads
    fun getText(@StringRes stringRes: Int, context: Context? = null): CharSequence =
            (context ?: LanguageUtils.getContext()).getText(stringRes)

    @JvmStatic
    fun getDimension(@DimenRes dimenRes: Int): Float = resolveDimension(dimenRes)

    @JvmStatic
    fun getResourceDimension(@DimenRes dimenRes: Int): Float = resolveDimension(dimenRes)

    /** A dimension scaled by the user's font scale, for sizes that follow the text size. */
    @JvmStatic
    fun getScaledDimension(@DimenRes dimenRes: Int): Float =
            resolveDimension(dimenRes) * (ActivityUtils.getTopActivity() ?: App.instance).resources.configuration.fontScale

    @JvmStatic
    fun getColor2(@ColorRes colorRes: Int): Int = getColor(colorRes)

    @JvmStatic
    fun getFraction(fractionRes: Int): Float = getFraction2(fractionRes)

    /** The locale's name in its own language, first letter upper case (e.g. "Español"). */
    @JvmStatic
    fun getDisplayName(locale: Locale): String {
        // An empty display name, as for Locale.ROOT, is returned unchanged. Otherwise only the
        // first character is upper-cased, using the locale's own case rules.
        val name = locale.getDisplayName(locale)
        return if (name.isEmpty()) name else name.substring(0, 1).uppercase(locale) + name.substring(1)
    }

    @JvmStatic
    fun displayName(locale: Locale): String = getDisplayName(locale)

    /**
     * Text shown through the typeface widgets. The project holds no Zawgyi/Unicode converter, so the
     * text is shown as given in every language.
     */
    @JvmStatic
    fun transformText(text: CharSequence?, input: Boolean): CharSequence? = text

    @JvmStatic
    fun convertText(text: CharSequence?, input: Boolean): CharSequence? = transformText(text, input)

    /**
     * Null input becomes empty text, and a null from transformText is also mapped to empty, so the
     * result is never null.
     */
    @JvmStatic
    fun toDisplayText(text: String?): CharSequence = transformText(text ?: "", false) ?: ""

    /** Search keywords: surrounding blanks dropped, inner runs of blanks made one space. */
    @JvmStatic
    fun normalizeKeyWord(keyWord: String?): CharSequence =
            (keyWord ?: "").trim().replace(Regex("\\s+"), " ")

    /** The text with every case-insensitive occurrence of each word of the keyword in the given colour. */
    @JvmStatic
    fun formatSnippet(color: Int, text: CharSequence?, keyWord: String?): CharSequence {
        val spannable = SpannableStringBuilder(text ?: "")
        // Text and keywords are both lower-cased with Locale.ROOT, so matching ignores case no
        // matter what the device locale is. The spans go on the original text.
        val lower = spannable.toString().lowercase(Locale.ROOT)
        // The keyword is normalised, split on single spaces, and empty pieces are dropped. For
        // example, "  Love  God " gives "love" and "god", and each is coloured wherever it occurs.
        normalizeKeyWord(keyWord).toString().lowercase(Locale.ROOT).split(" ").filter { it.isNotEmpty() }.forEach { word ->
            var start = lower.indexOf(word)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the end of the match, so matches never overlap: "aa" in
                // "aaa" colours only the first two characters.
                start = lower.indexOf(word, start + word.length)
            }
        }
        return spannable
    }

    /** ari = book << 16 | chapter << 8 | verse. */
    @JvmStatic
    fun toAri(bookId: Int, chapter: Int, verse: Int): Int = (bookId shl 16) or (chapter shl 8) or verse
}
