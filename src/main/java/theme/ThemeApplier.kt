/*
 * Collects attribute-to-view bindings and an optional status bar attribute through Builder, copies
 * them at construction, and applies ReadSettings.themeStyle straight away. applyTheme reads every
 * needed colour from the style in a single obtainStyledAttributes call and finds each attribute by
 * its index in that array.
 */
package theme

import android.app.Activity
import android.view.View
import org.zalrivan.easybible.easyread.readsetting.ReadSettings

/**
 * Colours views and the status bar from the reading theme: each bound view takes as background the
 * colour that the theme style gives its attribute, the status bar the colour of
 * statusBarColorAttr. It applies the current reading theme at once and another one on
 * applyTheme(style).
 */
class ThemeApplier(builder: Builder) {

    class Builder(val activity: Activity) {
        val bindings = ArrayList<Pair<Int, View>>()

        /** Theme attribute of the status bar colour; 0 leaves the status bar alone. */
        @JvmField
        var statusBarColorAttr = 0

        fun add(attr: Int, view: View): Builder {
            bindings.add(attr to view)
            return this
        }
    }

    private val activity = builder.activity
    /**
     * A copy, so views added to the Builder later do not reach this applier.
     */
    private val bindings = builder.bindings.toList()
    private val statusBarColorAttr = builder.statusBarColorAttr

    init {
        applyTheme(ReadSettings.themeStyle)
    }

    /**
     * Applies the colours of the given theme style; an attribute the style does not set leaves its
     * views as they are.
     */
    fun applyTheme(style: Int) {
        // Zeros are dropped, duplicates merged and the values sorted ascending, as
        // obtainStyledAttributes expects; e.g. attributes B, A, B and a status attribute of 0 give
        // [A, B].
        val attrs = (bindings.map { it.first } + statusBarColorAttr).filter { it != 0 }.distinct().sorted().toIntArray()
        if (attrs.isEmpty()) {
            return
        }
        val values = activity.obtainStyledAttributes(style, attrs)
        try {
            for ((attr, view) in bindings) {
                val index = attrs.indexOf(attr)
                if (values.hasValue(index)) {
                    view.setBackgroundColor(values.getColor(index, 0))
                }
            }
            if (statusBarColorAttr != 0) {
                val index = attrs.indexOf(statusBarColorAttr)
                if (values.hasValue(index)) {
                    activity.window.statusBarColor = values.getColor(index, 0)
                }
            }
        } finally {
            // The TypedArray is recycled even when a setter throws.
            values.recycle()
        }
    }
}
