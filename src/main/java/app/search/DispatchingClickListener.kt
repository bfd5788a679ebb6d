package app.search

import android.view.View
import app.analytics.EventTracker
import app.analytics.ViewUtils
import com.lapism.searchView.SearchView
import com.lapism.searchView.a_2
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.ask.AskListActivity
import org.zalrivan.easybible.more.AppSettingsActivity
import org.zalrivan.easybible.more.ClearCacheDialogListener

/**
 * type decides what target must be: 0 an a_2.e_2 holder, 1 an AskListActivity, any other value an
 * AppSettingsActivity. A mismatch throws ClassCastException.
 */
class DispatchingClickListener(@JvmField val target: Any, @JvmField val type: Int)
  : View.OnClickListener {
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        val viewHolder = target as a_2.e_2
        val listener = viewHolder.`this$0`.r
        if (listener != null) {
          val position = viewHolder.adapterPosition
          run {
            val searchView = (listener as SearchView.a).`this$0`
            // Skips the call when the adapter has no items, so an empty list is never indexed.
            if (searchView.e.itemCount > 0) {
              searchView.h(
                searchView.e.i[position].d,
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
          builder.setTitle(2131951952)
          builder.setMessage(2131951953)
          builder.setPositiveButton(2131951649, ClearCacheDialogListener(it))
          builder.setNegativeButton(2131951648, null)
          builder.show()
        }
        // Tracked on every click, even when canShowDialog blocks the dialog.
        EventTracker.track(2)
      }
    }
  }
}
