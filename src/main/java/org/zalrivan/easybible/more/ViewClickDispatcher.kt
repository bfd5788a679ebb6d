/*
 * Click handler switched on kind: 0 forwards to AboutActivity.onViewClick, 1 routes a MarkerView
 * tap to one of three verseListener callbacks by its bookmark and note counts, and any other kind
 * focuses the et_label field of a BaseViewHolder and opens the soft keyboard for it.
 */
package org.zalrivan.easybible.more

import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.MarkerView
import org.zalrivan.easybible.view.MyEditView

class ViewClickDispatcher(private val target: Any, private val kind: Int): View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        target as AboutActivity
        target.onViewClick(v)
      }
      1 -> {
        target as MarkerView
        val isLongClick = target.bookmark_count > 0
        // Two or more markers in total, of either type, go to onMarkersAttributeClick before the
        // single-type checks.
        val isLongLongClick = target.bookmark_count + target.note_count > 1
        // With one bookmark and no notes the bookmark callback runs, and one note alone gives the
        // note callback; one of each, or two bookmarks, gives the markers callback, and with both
        // counts at 0 nothing is called.
        if (isLongLongClick) {
          target.verseListener?.onMarkersAttributeClick(target.version, target.label, target.position)
        } else if (isLongClick) {
          target.verseListener?.onBookmarkAttributeClick(target.version, target.label, target.position)
        } else if (target.note_count > 0) {
          target.verseListener?.onNoteAttributeClick(target.version, target.label, target.position)
        }
      }
      else -> {
        target as BaseViewHolder
        target.containerView.findViewById<MyEditView>(R.id.et_label).setFocusable(true)
        target.containerView.findViewById<MyEditView>(R.id.et_label).setFocusableInTouchMode(true)
        target.containerView.findViewById<MyEditView>(R.id.et_label).requestFocus()
        KeyboardUtils.showSoftInput(target.containerView.findViewById<MyEditView>(R.id.et_label))
      }
    }
  }
}
