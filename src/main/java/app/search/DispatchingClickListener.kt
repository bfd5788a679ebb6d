package app.search

import org.zalrivan.easybible.R

import android.view.View
import app.analytics.EventTracker
import app.analytics.ViewUtils
import com.lapism.searchView.SearchView
import androidx.recyclerview.widget.RecyclerView
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.ask.AskListActivity
import org.zalrivan.easybible.more.AppSettingsActivity
import org.zalrivan.easybible.more.ClearCacheDialogListener

/**
 * type decides what target must be: 0 a row holder of a SearchView's list, 1 an AskListActivity, any other value an
 * AppSettingsActivity. A mismatch throws ClassCastException.
 */
class DispatchingClickListener(@JvmField val target: Any, @JvmField val type: Int)
  : View.OnClickListener {
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        // A history row of a SearchView: the row's text becomes the query, without submitting.
        val viewHolder = target as RecyclerView.ViewHolder
        var parent = viewHolder.itemView.parent
        while (parent != null && parent !is SearchView) {
          parent = parent.parent
        }
        val searchView = parent as SearchView?
        if (searchView != null) {
          val position = viewHolder.adapterPosition
          run {
            // Skips the call when the adapter has no items, so an empty list is never indexed.
            if (searchView.adapter.itemCount > 0) {
              searchView.setQuery(
                searchView.adapter.items[position].text,
                false
              )
            }
          }
        }
      }
      1 -> run {
        val it = target as AskListActivity
        AskListActivity.reloadAll(it)
      }
      else -> {
        val it = target as AppSettingsActivity
        if (ViewUtils.canShowDialog()) {
          val builder = AppAlertDialogBuilder(it)
          builder.setTitle(R.string.clear_cache_title)
          builder.setMessage(R.string.clear_cache_message)
          builder.setPositiveButton(R.string.clear, ClearCacheDialogListener(it))
          builder.setNegativeButton(R.string.cancel, null)
          builder.show()
        }
        // Tracked on every click, even when canShowDialog blocks the dialog.
        EventTracker.trackSettingsClick(2)
      }
    }
  }
}
