/*
 * Copies its bindings from Builder at construction, applies ReadSettings.themeStyle at once, and
 * on refreshTheme reads all colours from the style in one obtainStyledAttributes call. Each bound
 * view gets its background colour and, when colorAttr resolves, a text colour spread down through
 * its descendants.
 */
package theme

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.zalrivan.easybible.easyread.readsetting.ReadSettings

/**
 * Colours a detail screen from the reading theme: each view added with addAttrView takes as
 * background the colour that the theme style gives its attribute (a Toolbar also its title), and
 * the text views found under them take the colour of colorAttr. refreshTheme(style) applies
 * another theme style; the current one is applied at once.
 */
class ThemeManager(builder: Builder) {

    class Builder(val activity: Activity) {
        val bindings = ArrayList<Pair<Int, View>>()

        /** Theme attribute of the text colour; 0 leaves text colours alone. */
        @JvmField
        var colorAttr = 0

        fun addAttrView(attr: Int, view: View): Builder {
            bindings.add(attr to view)
            return this
        }
    }

    private val activity = builder.activity
    private val bindings = builder.bindings.toList()
    private val colorAttr = builder.colorAttr

    init {
        refreshTheme(ReadSettings.themeStyle)
    }

    fun refreshTheme(style: Int) {
        // Sorted ascending, as obtainStyledAttributes expects, and each colour is then found by
        // its position in attrs.
        val attrs = (bindings.map { it.first } + colorAttr).filter { it != 0 }.distinct().sorted().toIntArray()
        if (attrs.isEmpty()) return
        val values = activity.obtainStyledAttributes(style, attrs)
        try {
            // textColor stays null when colorAttr is 0 or the style lacks it, and then no text
            // colour is touched.
            val textColor = if (colorAttr != 0 && values.hasValue(attrs.indexOf(colorAttr))) {
                values.getColor(attrs.indexOf(colorAttr), 0)
            } else null
            for ((attr, view) in bindings) {
                val index = attrs.indexOf(attr)
                if (values.hasValue(index)) {
                    view.setBackgroundColor(values.getColor(index, 0))
                }
                if (textColor != null) {
                    if (view is Toolbar) view.setTitleTextColor(textColor)
                    applyTextColor(view, textColor)
                }
            }
        } finally {
            values.recycle()
        }
    }

    private fun applyTextColor(view: View, color: Int) {
        if (view is TextView) {
            view.setTextColor(color)
        } else if (view is android.view.ViewGroup && view !is androidx.recyclerview.widget.RecyclerView) {
            for (i in 0 until view.childCount) applyTextColor(view.getChildAt(i), color)
        }
    }
}
