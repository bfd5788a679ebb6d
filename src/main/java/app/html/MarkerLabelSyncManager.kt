/*
 * Names are tried left to right and the first hit wins, so the order of the CSS list decides the
 * font. defaultFont is both the answer for sans-serif and the fallback.
 */
package app.html

import android.graphics.Typeface
import net.nightwhistler.htmlspanner.style.Style

/**
 * The renderer's font resolver: turns a CSS font-family list into a font family, taking the first
 * name it knows (the generic serif, sans-serif and monospace families, or any font the system
 * has by that name).
 */
class MarkerLabelSyncManager {

    val defaultFont = Style.FontFamily("sans-serif", Typeface.SANS_SERIF)

    fun getFont(families: String): Style.FontFamily {
        for (raw in families.split(",")) {
            // Cleans each entry in order: outer spaces, then quotes, then case, so ' "Noto Serif"'
            // becomes noto serif.
            val name = raw.trim().trim('"', '\'').lowercase()
            if (name.isEmpty()) continue
            return when (name) {
                "serif" -> Style.FontFamily(name, Typeface.SERIF)
                "sans-serif" -> defaultFont
                "monospace" -> Style.FontFamily(name, Typeface.MONOSPACE)
                else -> {
                    val face = Typeface.create(name, Typeface.NORMAL)
                    // A name that yields the default typeface counts as unknown and the next name
                    // is tried; with no font called foo, "foo, serif" resolves to serif.
                    if (face == Typeface.DEFAULT) continue
                    Style.FontFamily(name, face)
                }
            }
        }
        // Reached when the list is empty or blank, or names nothing known.
        return defaultFont
    }
}
