/*
 * With type 0 the holder, the ListBean and the view go to NavigationAdapter.onItemClick. Any other
 * type opens a HighlightPopup anchored on the row's more icon. Its copy and share actions use the
 * row's title and content text, and its delete action gets the row's position and Marker.
 */
package app.ui.handlers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.ModeData
import org.zalrivan.easybible.easyread.home.NavigationAdapter
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.viewbible.ClickActionListener
import org.zalrivan.easybible.viewbible.DeleteMarkerClickListener
import org.zalrivan.easybible.viewbible.HighlightAddDataListener
import org.zalrivan.easybible.viewbible.HighlightPopup
import org.zalrivan.easybible.viewbible.ShareTextClickListener
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class ListItemClickListener(
  @JvmField val type: Int, @JvmField val target: Any,
  @JvmField val extra: Any
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (type) {
      0 -> NavigationAdapter.onItemClick(
        target as NavigationAdapter.ViewHolder,
        extra as ModeData.ListBean,
        v
      )
      else -> {
        val adapter = target as HighlightAddDataListener
        val holder = extra as BaseViewHolder
        // Each !! means the row layout must contain iv_more, tv_title and tv_content, or the click
        // throws.
        val targetView = holder.containerView.findViewById<ImageView>(R.id.iv_more)!!
        // Read at click time, this value picks the Marker and also tells the delete listener which
        // row to remove.
        val layoutPosition = holder.layoutPosition
        val title = holder.containerView.findViewById<TextView>(R.id.tv_title)!!.text
        val content = holder.containerView.findViewById<TextView>(R.id.tv_content)!!.text
        run {
          // The row's highlight, passed unchanged to the delete listener.
          val data = adapter.getItem(layoutPosition) as Marker
          val popup = HighlightPopup(targetView.context)
          // The popup is stored on the activity before it is shown.
          adapter.activity.popup = popup
          popup.showPopupWindow(targetView)
          // The copy listener gets the title, the value 0, the content and the activity.
          popup.findViewById<View>(R.id.tv_copy).setOnClickListener(
            ClickActionListener(title, 0, content, adapter.activity)
          )
          popup.findViewById<View>(R.id.tv_share).setOnClickListener(
            ShareTextClickListener(title, content)
          )
          popup.findViewById<View>(R.id.tv_delete).setOnClickListener(
            DeleteMarkerClickListener(layoutPosition, data, adapter, adapter.activity)
          )
        }
      }
    }
  }
}
