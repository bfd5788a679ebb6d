/*
 * The Builder collects the setters. The constructor copies them and colours the views at once with
 * the current theme of the activity. setTheme colours them again, in the same order, with a new
 * theme built from the screen's theme and the given style. Every colour goes through resolveColor.
 */
package skin

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Colours views from attributes of a theme: backgrounds from the attributes given to the builder,
 * and whatever the setters colour. setTheme applies them again with a reading theme style.
 */
class SkinManager(builder: Builder) {

    /** One kind of colouring of some views. */
    interface ViewSetter {
        fun apply(theme: Resources.Theme)
    }

    private class BackgroundSetter(private val attr: Int, val view: View) : ViewSetter {
        override fun apply(theme: Resources.Theme) {
            view.setBackgroundColor(resolveColor(theme, attr))
        }
    }

    class Builder private constructor(internal val contextOf: () -> Context?) {
        /**
         * The activity is read on each use, so a detached fragment gives null and colouring is
         * skipped.
         */
        constructor(fragment: Fragment) : this({ fragment.activity })
        constructor(activity: Activity) : this({ activity })

        val setters = ArrayList<ViewSetter>()

        /** Colours the view's background with the theme's colour attribute; a null view is skipped. */
        fun backgroundColor(attr: Int, view: View?): Builder {
            if (view != null) setters.add(BackgroundSetter(attr, view))
            return this
        }
    }

    /**
     * A copy, so setters added to the builder later are not applied.
     */
    private val setters: List<ViewSetter> = ArrayList(builder.setters)
    private val contextOf = builder.contextOf

    init {
        // If there is no context yet, nothing is coloured until setTheme is called.
        contextOf()?.theme?.let { apply(it) }
    }

    private fun apply(theme: Resources.Theme) {
        for (setter in setters) setter.apply(theme)
    }

    /** Colours the views from the screen's theme with the given style laid over it. */
    fun setTheme(style: Int) {
        val context = contextOf() ?: return
        // A new theme copied from the screen's, so the screen's own theme is not changed.
        val theme = context.resources.newTheme()
        theme.setTo(context.theme)
        // force is true, so the style's values replace those already in the copy.
        theme.applyStyle(style, true)
        apply(theme)
    }

    companion object {
        /** The theme's colour for the attribute, 0 when it has none. */
        @JvmStatic
        fun resolveColor(theme: Resources.Theme, attr: Int): Int {
            val value = TypedValue()
            // An attribute the theme does not define gives 0, which is a transparent colour.
            if (!theme.resolveAttribute(attr, value, true)) return 0
            // An attribute that points at a resource holding something other than a colour
            // literal, such as a colour selector, is loaded through getColor. A colour literal is
            // used directly from data.
            return if (value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                theme.resources.getColor(value.resourceId, theme)
            } else {
                value.data
            }
        }

        /** The toolbar colour of the theme. */
        @JvmStatic
        fun toolbarColor(theme: Resources.Theme): Int = resolveColor(theme, android.R.attr.colorPrimary)

        /** The window background colour of the theme. */
        @JvmStatic
        fun getBackgroundColor(theme: Resources.Theme): Int = resolveColor(theme, android.R.attr.colorBackground)

        /** The status bar colour of the theme. */
        @JvmStatic
        fun getStatusBarColor(theme: Resources.Theme): Int = resolveColor(theme, android.R.attr.statusBarColor)
    }
}
