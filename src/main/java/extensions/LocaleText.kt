/*
 * Turns locale tags into language names written in their own language, and sets text with an
 * optional Myanmar typeface. The several wrappers are other names for these same two functions.
 */
package extensions

import android.util.TypedValue
import android.widget.TextView
import org.zalrivan.easybible.util.FontUtils
import java.util.Locale

/** The name of the language of a locale tag ("zh-TW", "en"), in that language. */
fun languageDisplayName(tag: String): String {
    val locale = Locale.forLanguageTag(tag)
    // A tag that Locale cannot read yields an empty language, whose display name is empty, so the
    // tag itself is returned; "en" gives "English".
    return locale.getDisplayLanguage(locale).ifEmpty { tag }
}

fun String.getLanguageName(): String = languageDisplayName(this)

/** The locale of a tag. */
fun String.getLocaleFontId(): Locale = Locale.forLanguageTag(this)

/** The name of the locale's language, in that language. */
fun Locale.getTypefaceFor(): String = getDisplayLanguage(this).ifEmpty { language }

fun String.getLocaleLabel(): String = languageDisplayName(this)

/** Shows the text, in the Myanmar font when the text is Burmese. */
fun TextView.setLanguageText(text: CharSequence?, isMyanmar: Boolean) {
    this.text = text
    // The typeface changes only for Burmese text and only when the font loads; otherwise the view
    // keeps its current typeface.
    if (isMyanmar) FontUtils.loadMyanmarTypeface()?.let { typeface = it }
}

fun TextView.setTextForLocale(text: CharSequence?, isMyanmar: Boolean) = setLanguageText(text, isMyanmar)

fun TextView.applyLocaleFont(text: CharSequence?, isMyanmar: Boolean) = setLanguageText(text, isMyanmar)

fun TextView.applyTextWithLocale(text: CharSequence?, isMyanmar: Boolean) = setLanguageText(text, isMyanmar)

fun setTextSizePx(px: Int, textView: TextView) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
}
