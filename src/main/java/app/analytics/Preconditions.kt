/*
 * Gives text widgets the custom typeface of the chosen language: applyStyle and applyAttributes
 * set the typeface, and applyTextStyle fakes bold when that typeface has no bold face.
 */
package app.analytics

import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

/**
 * Set-up shared by the app's text widgets (see app.view.widget): they take the app's custom
 * typeface when the chosen language uses one, keeping the text style the layout asks for.
 */
object Preconditions {

    /**
     * The textStyle attribute is read from the android namespace, where layouts declare it.
     */
    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

    /** Gives a text widget the custom typeface of the language, keeping its declared style. */
    @JvmStatic
    fun applyStyle(view: View, attrs: AttributeSet?, defStyleAttr: Int) {
        // Views that show no text, and languages without a custom typeface, keep their current
        // typeface.
        if (view !is TextView || !LanguageUtils.useCustomTypeface()) {
            return
        }
        // A missing attribute, or null attrs, means the normal style.
        val style = attrs?.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL) ?: Typeface.NORMAL
        view.setTypeface(FontUtils.getTypeface(), style)
    }

    @JvmStatic
    fun applyAttributes(view: View, attrs: AttributeSet?, defStyleAttr: Int) = applyStyle(view, attrs, defStyleAttr)

    /** Bold text is drawn bold even when the custom typeface has no bold face. */
    @JvmStatic
    fun applyTextStyle(view: TextView, attrs: AttributeSet?) {
        val style = attrs?.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL) ?: Typeface.NORMAL
        // E.g. bold|italic is 3, and 3 and 1 is not zero, so fake bold is on unless the typeface
        // is already bold; a null typeface counts as not bold.
        view.paint.isFakeBoldText = (style and Typeface.BOLD) != 0 && view.typeface?.isBold != true
    }

    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) {
            // Throws a NullPointerException with no message.
            throw NullPointerException()
        }
    }
}
