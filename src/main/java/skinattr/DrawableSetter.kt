/*
 * Tints the compound drawables of one text view with the theme's textColorPrimary, wrapped in a
 * single-colour ColorStateList so every drawable state gets it.
 */
package skinattr

import android.content.res.ColorStateList
import android.content.res.Resources
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import skin.SkinManager

/** Tints the compound drawables of a text with the theme's primary text colour. */
class DrawableSetter(private val view: TextView?) : SkinManager.ViewSetter {
    override fun apply(theme: Resources.Theme) {
        // A null view makes apply do nothing.
        val v = view ?: return
        val color = SkinManager.resolveColor(theme, android.R.attr.textColorPrimary)
        TextViewCompat.setCompoundDrawableTintList(v, ColorStateList.valueOf(color))
    }
}
