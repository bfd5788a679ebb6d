/*
 * Handles a click whose behavior depends on the action code given at construction, casting the
 * three untyped arguments to the types that action needs. Action 0 builds a three-entry popup menu
 * on the image activity and shows it. Action 1 deletes a label: it changes the marker and label
 * rows inside one transaction, then updates the adapter's checked flags, focus position and item
 * list. Any other code moves the selected verse in a grid and, when the grid sits inside the goto
 * dialog, reports the chosen book, chapter and verse and logs an analytics event. Passing
 * arguments of the wrong types for an action throws ClassCastException at click time.
 */
package org.zalrivan.easybible.user

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import org.zalrivan.easybible.util.ResourceUtils
import app.dao.UserDataDao
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.viewbible.LabelAdapter
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.gotobible.GridVerseFragment
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder
// The meaning of first, second and third depends on action.
internal class ActionClickListener(private val first: Any,
                                     private val action: Int,
                                     private val second: Any,
                                     private val third: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val activity = first as UserImageActivity
                val adapter = second as UserImageActivity.ImageAdapter
                // The popup is kept in activity.popupMenu, and ImageActionHandler receives the
                // adapter, the untyped third argument and the activity.
                activity.popupMenu = ThreeDotListPopup(
                        activity,
                        arrayOf(
                                ResourceUtils.getString(R.string.user_image_long_page_set, null),
                                ResourceUtils.getString(R.string.user_image_screen_mode, null),
                                ResourceUtils.getString(R.string.user_image_image_info, null)
                        ),
                        ImageActionHandler(
                                adapter, third, activity
                        )
                )
                activity.popupMenu?.showPopupWindow(view)
            }
            1 -> {
                val holder = first as BaseViewHolder
                val label = second as Label
                val labelAdapter = third as LabelAdapter
                // Closes the swipe menu on this row before the row is removed from the list.
                holder.containerView.findViewById<SwipeMenuLayout>(R.id.sml_item_root).quickClose()
                val dao = AppConfig.labelDao()
                val labelId = label._id
                // Sync flags are read from the stored copy of the label, not from the adapter's
                // object.
                val storedLabel = dao.getLabel(labelId)
                val writableDatabase = dao.helper.writableDatabase
                // Both tables change in one transaction; if anything throws before
                // setTransactionSuccessful, endTransaction in the finally block rolls back every
                // change.
                writableDatabase.beginTransactionNonExclusive()
                val values = ContentValues()
                values.put("sync_status", 0)
                values.put("need_sync", 1)
                try {
                    // Marker rows flagged sync_status 1 and need_sync 1 are deleted outright, and
                    // the update that follows marks any remaining rows for this flag 0/1. The
                    // order matters: running the update first would turn those rows into 0/1, and
                    // this delete would then match nothing.
                    writableDatabase.delete("Marker_Label", "label_flag=? and sync_status=? and need_sync=?",
                            arrayOf(storedLabel.flag, "1", "1"))
                    writableDatabase.update("Marker_Label", values, "label_flag=?", arrayOf(storedLabel.flag))
                    // The Label row is deleted only when both flags are 1; otherwise it is kept
                    // and rewritten with sync_status 0 and need_sync 1.
                    if (storedLabel.syncStatus == 1 && storedLabel.needSync == 1) {
                        writableDatabase.delete("Label", "_id=? and sync_status=? and need_sync=?",
                                arrayOf(labelId.toString(), "1", "1"))
                    } else {
                        storedLabel.syncStatus = 0
                        storedLabel.needSync = 1
                        writableDatabase.update("Label", UserDataDao.labelToValues(storedLabel), "_id=? ",
                                arrayOf(storedLabel._id.toString()))
                    }
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    writableDatabase.endTransaction()
                }
                labelAdapter.checkedFlags.remove(label.flag)
                val indexOf = labelAdapter.items.indexOf(label)
                val editingPosition = labelAdapter.focusedPosition
                // Keeps focusedPosition pointing at the same item after the removal. For example,
                // with focus at 5, removing index 3 moves it to 4. Removing the focused row itself
                // clears focus, with ignoreFocusChange set to true only while clearFocus runs.
                if (editingPosition == indexOf) {
                    labelAdapter.focusedPosition = -1
                    labelAdapter.ignoreFocusChange = true
                    holder.containerView.findViewById<MyEditView>(R.id.et_label).clearFocus()
                    labelAdapter.focusCallback?.invoke(false)
                    labelAdapter.ignoreFocusChange = false
                } else if (editingPosition > indexOf) {
                    labelAdapter.focusedPosition = editingPosition - 1
                }
                // The item is removed only after the focus index has been adjusted against the old
                // positions.
                labelAdapter.items.removeAt(indexOf)
                labelAdapter.notifyItemRemoved(indexOf)
            }
            else -> {
                val adapter = first as RecyclerView.Adapter<*>
                val fragment = second as GridVerseFragment
                val holder = third as BaseViewHolder
                // selectedVerse is 1-based while adapter positions are 0-based, so verse 3 is at
                // position 2. The old cell and the new cell are both redrawn.
                adapter.notifyItemChanged(fragment.selectedVerse - 1)
                fragment.selectedVerse = holder.layoutPosition + 1
                adapter.notifyItemChanged(holder.layoutPosition)
                if (fragment.parentFragment is GotoFragment) {
                    val gotoFragment = fragment.parentFragment as GotoFragment
                    val callback = gotoFragment.onBookSelected
                    if (callback != null) {
                        val book = gotoFragment.bookFragment.selectedBook
                        // Falls back to books[0] when no book is selected, and sends the verse as
                        // a one-element list.
                        callback.invoke(book ?: gotoFragment.books[0],
                                gotoFragment.chapterFragment.selectedChapter,
                                listOf(gotoFragment.verseFragment.selectedVerse))
                    }
                    // The dialog is dismissed and the event is logged even when no callback is
                    // set.
                    gotoFragment.dismiss()
                    val analytics = App.instance.getFirebaseAnalytics()
                    val bundle = Bundle()
                    bundle.putString("\u8bed\u8a00", LanguageUtils.currentLanguage())
                    analytics.logEvent("\u8bfb\u7ecf\u5b8c\u6210\u67e5\u7ecf", bundle)
                }
            }
        }
    }
}
