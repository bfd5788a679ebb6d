/*
 * Small View helpers for visibility and one-side padding, plus a string cleaner for server text.
 */
package ext

import android.view.View

/** 0 makes the view VISIBLE; any other value is taken as the visibility to set (GONE, INVISIBLE). */
fun View.changeVisibility(visibility: Int) {
    this.visibility = if (visibility == 0) View.VISIBLE else visibility
}

/**
 * True only for GONE, so an INVISIBLE view does not count as gone.
 */
fun View.isGone(): Boolean = visibility == View.GONE

/**
 * The other three sides are read back from the view, so only the top changes.
 */
fun View.setTopPadding(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

fun View.setBottomPadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

/** Removes the carriage returns and byte-order marks a server text may carry; null becomes empty. */
fun cleanHtml(content: String?): String = content.orEmpty().replace("\r", "").replace("\uFEFF", "").trim()
