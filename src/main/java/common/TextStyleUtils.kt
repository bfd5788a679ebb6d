/*
 * Both helpers read the global ReadSettings at call time, so they must be called again after a
 * setting changes.
 */
package common

import android.util.TypedValue
import android.widget.TextView
import org.zalrivan.easybible.easyread.readsetting.ReadSettings

/**
 * Applies the reading settings to the text views of a detail screen.
 */
object TextStyleUtils {
    /** Sets the text size in pixels, scaled by the reading font size against its default. */
    @JvmStatic
    fun resetTextSize(textView: TextView, defaultSizePx: Float) {
        // Scales a pixel default by the ratio of the chosen font size to the default one. A
        // default of 42 px with fontSize 18 and defaultFontSize 14 gives 54 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSizePx * ReadSettings.fontSize / ReadSettings.defaultFontSize)
    }

    /** Sets the reading font size (sp), typeface and line spacing. */
    @JvmStatic
    fun resetFont(textView: TextView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReadSettings.fontSize.toFloat())
        textView.typeface = ReadSettings.typeface
        // Adds no extra spacing and multiplies the line height by lineSpacing.
        textView.setLineSpacing(0f, ReadSettings.lineSpacing)
    }
}
