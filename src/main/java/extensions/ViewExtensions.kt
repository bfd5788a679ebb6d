/*
 * Visibility shorthands; hide() called with no argument gives GONE.
 */
package extensions

import android.view.View

/** Shows the view. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view: gone frees its space, otherwise it keeps its space while invisible. */
fun View.hide(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

/**
 * INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
