/*
 * List and layout helpers for the screens: start margin and padding setters, loops over the
 * children a RecyclerView has laid out, date and duration text, and small helpers for lists,
 * strings and layout managers. The two loops see only the views attached now, so rows that have
 * scrolled off and been recycled are not visited.
 */
package extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Start margin in pixels. */
fun applyStartMargin(margin: Int, view: View) {
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // marginStart follows the layout direction, and assigning the params back requests a new
    // layout.
    lp.marginStart = margin
    view.layoutParams = lp
}

/** Start padding in pixels; the other sides stay. */
fun applyPadding(padding: Int, view: View) {
    view.setPaddingRelative(padding, view.paddingTop, view.paddingEnd, view.paddingBottom)
}

/** Start margin in pixels of a text, as of any view. */
fun applyTextMargin(margin: Int, textView: TextView) = applyStartMargin(margin, textView)

/** Runs [action] on every child view of the list now laid out. */
fun forEachChildView(recyclerView: RecyclerView, action: (View) -> Unit) {
    // childCount counts only attached rows, not the adapter's items; with 8 rows on screen out of
    // 500 items, the loop visits 8.
    for (i in 0 until recyclerView.childCount) {
        action(recyclerView.getChildAt(i))
    }
}

/** Runs [action] on the holder of every child view of the list now laid out. */
fun forEachViewHolder(recyclerView: RecyclerView, action: (RecyclerView.ViewHolder) -> Unit) {
    forEachChildView(recyclerView) { child ->
        recyclerView.getChildViewHolder(child)?.let(action)
    }
}

/** A date in milliseconds as the short date of the device's language. */
fun formatDate(time: Long): String = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(time))

/** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
fun formatDuration(seconds: Int): String {
    // Example: 3725 s gives h 1, m 2 and s 5, so "1:02:05"; 125 s gives "2:05". Locale.US keeps
    // the digits ASCII whatever the device language is.
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}

/** A list holding just [item], which can be changed later. */
fun <T> singleton(item: T): MutableList<T> = mutableListOf(item)

fun View.isViewVisible(): Boolean = visibility == View.VISIBLE

/** A string of this screen, formatted with [args] when given. */
fun Context.getStringRes(resId: Int, args: Array<Any>?): String =
    if (args.isNullOrEmpty()) getString(resId) else getString(resId, *args)

/** A vertical list, one row under the other, unless the list already has a layout. */
fun RecyclerView.setupRecycler() {
    // An existing layout manager is kept, so a grid or custom layout set earlier is not replaced.
    if (layoutManager == null) {
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    }
}
