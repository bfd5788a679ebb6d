/*
 * Reads colours of the current theme, with a fallback for day or night.
 */
package app.analytics

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

/** The current day/night choice and colours of the current theme. */
object ThemeUtils {

    /**
     * The night flag comes from ErrorReportSender.
     */
    @JvmStatic
    fun isNightMode(): Boolean = ErrorReportSender.isNightMode()

    /** The theme's window background colour; white (black at night) when it is no colour. */
    @JvmStatic
    fun getBackgroundColor(theme: Resources.Theme): Int {
        val value = TypedValue()
        // The value is used only when the attribute resolves, following references, to a colour
        // value; a drawable or a missing attribute gives the fallback.
        if (theme.resolveAttribute(android.R.attr.colorBackground, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) {
            return value.data
        }
        return if (isNightMode()) Color.BLACK else Color.WHITE
    }
}
