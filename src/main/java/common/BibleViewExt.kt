/*
 * Top-level Kotlin helpers with no shared state; each one delegates to a single view,
 * RecyclerView, LogUtils or resources call. The only piece with behaviour of its own is the
 * private ItemSpacing decoration, which setItemSpacing keeps to one instance per list.
 */
package common

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.FontUtils
import java.util.Locale

/** Enables or disables the view; a disabled view is drawn with the given alpha. */
fun View.applyEnabled(enabled: Boolean, disabledAlpha: Float) {
    isEnabled = enabled
    alpha = if (enabled) 1f else disabledAlpha
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/** Posts the action to run on this view once it is laid out. */
fun <T : View> T.runOnView(action: (T) -> Unit) {
    // post runs the action on the UI thread after pending layout. It passes the view typed as T,
    // so the caller needs no cast.
    post { action(this) }
}

fun scrollToTop(recyclerView: RecyclerView) {
    recyclerView.scrollToPosition(0)
}

/** Puts the given space between the items of a horizontal list (replacing an earlier spacing). */
fun setItemSpacing(spacing: Int, recyclerView: RecyclerView) {
    // Walks backwards so that removing an index does not shift the ones still to be checked. Every
    // earlier ItemSpacing is removed, so a repeat call replaces the spacing instead of adding to
    // it.
    for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
        if (recyclerView.getItemDecorationAt(i) is ItemSpacing) recyclerView.removeItemDecorationAt(i)
    }
    recyclerView.addItemDecoration(ItemSpacing(spacing))
}

private class ItemSpacing(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only items after the first get a left gap, so three items get two gaps and nothing
        // before the first.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
    }
}

/** Shows the text, in the Myanmar font when the text is Burmese. */
fun TextView.setLocalizedText(text: CharSequence?, isMyanmar: Boolean) {
    this.text = text
    // If the Myanmar typeface cannot be loaded and comes back null, the current typeface is kept.
    if (isMyanmar) FontUtils.loadMyanmarTypeface()?.let { typeface = it }
}

/** Newest first. */
fun List<Marker>.sortMarkers(): ArrayList<Marker> = ArrayList(sortedByDescending { it.time?.time ?: 0L })

/** "zh-TW", "en-US", or the bare language when the locale has no country. */
fun Locale.toLocaleCode(): String = if (country.isNullOrEmpty()) language else "$language-$country"

fun logD(message: String) {
    LogUtils.d(message)
}

fun logDebug(message: String) {
    LogUtils.d(message)
}

/**
 * args is passed on with the spread operator, so the format arguments arrive one by one rather
 * than as a single array.
 */
fun Context.getQuantityString(id: Int, quantity: Int, vararg args: Any): String =
    resources.getQuantityString(id, quantity, *args)
