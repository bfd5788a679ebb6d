/*
 * Resolves textColorPrimary on each apply and gives every image the same single-colour tint. An
 * unresolved attribute gives a tint of 0.
 */
package skin

import android.content.res.ColorStateList
import android.content.res.Resources
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints the images with the theme's primary text colour. */
class ImageTintSetter(private val views: Array<ImageView>) : SkinManager.ViewSetter {
    override fun apply(theme: Resources.Theme) {
        val color = SkinManager.resolveColor(theme, android.R.attr.textColorPrimary)
        for (view in views) ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }
}
