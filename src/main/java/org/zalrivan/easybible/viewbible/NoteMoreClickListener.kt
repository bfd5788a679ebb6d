/*
 * Opens the three-dot menu for one note row. At click time it finds the row's Marker and the title
 * and content text currently shown, and builds the localized edit, copy, share and delete labels
 * in that order. It passes them, with a NoteMoreMenuAction holding the marker, activity, texts,
 * adapter and holder, to a ThreeDotListPopup. The popup is stored on the activity as moreMenu and
 * then anchored on the row's more icon.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.Marker
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class NoteMoreClickListener(
        private val adapter: NoteListActivity.NoteAdapter,
        private val holder: BaseViewHolder,
        private val activity: NoteListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val pos = holder.layoutPosition
        val marker = adapter.currentList[pos] as Marker
        // Title and content come from the row's text views as displayed now, not from the marker's
        // fields.
        val oldTitle = holder.containerView.findViewById<TextView>(R.id.tv_title).text
        val oldContent = holder.containerView.findViewById<TextView>(R.id.tv_content).text
        val items = arrayOf(
                ResourceUtils.getString(R.string.edit, null),
                ResourceUtils.getString(R.string.bible_copy, null),
                ResourceUtils.getString(R.string.shareverse, null),
                ResourceUtils.getString(R.string.delete, null)
        )
        val popup = ThreeDotListPopup(
                activity,
                items,
                NoteMoreMenuAction(
                        marker,
                        activity,
                        oldTitle,
                        oldContent,
                        adapter,
                        holder
                )
        )
        activity.moreMenu = popup
        popup.showPopupWindow(
                holder.containerView.findViewById<ImageView>(R.id.iv_more)
        )
    }
}
