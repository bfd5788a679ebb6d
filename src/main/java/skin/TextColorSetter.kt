/*
 * Sets every text view in the array to the textColorPrimary that SkinManager resolves from the
 * theme passed to apply.
 */
package skin

import android.content.res.Resources
import android.widget.TextView

/** Colours the texts with the theme's primary text colour. */
class TextColorSetter(private val views: Array<TextView>) : SkinManager.ViewSetter {
    override fun apply(theme: Resources.Theme) {
        val color = SkinManager.resolveColor(theme, android.R.attr.textColorPrimary)
        for (view in views) view.setTextColor(color)
    }
}
