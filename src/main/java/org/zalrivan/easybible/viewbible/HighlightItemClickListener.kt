/*
 * One click listener class serves two roles, and the secondary constructor that is used picks the
 * mode. The private constructor stores three untyped slots: owner, target and related. Each mode
 * casts them back to the types its constructor put in, so the slots must always match the mode. In
 * highlight mode, all marker reads and writes run inside one non-exclusive database transaction.
 * Only after that transaction ends are the dialog's selected colors, the color adapter and the
 * dialog itself updated.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import helpers.Ari
import app.analytics.EventTracker
import org.zalrivan.easybible.util.ResourceUtils
import app.dao.UserDataDao
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.HighlightEdit
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.util.ColorParser
import org.zalrivan.easybible.util.SelectionArgs
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected
import org.zalrivan.easybible.viewbible.selectedVersesDialog.HighlightColorAdapter
import razerdp.custom.ThreeDotListPopup
import java.util.Date

/**
 * Shared click handler: mode 0 opens the item menu of the bookmark list,
 * mode 1 applies or removes a highlight color from the selected verses.
 */
class HighlightItemClickListener private constructor(
    private val mode: Int,
    private val holder: BaseViewHolder,
    private val owner: Any,
    private val target: Any,
    private val related: Any
) : View.OnClickListener {

    /**
     * Menu mode: the adapter goes into owner, the activity into target and the marker into
     * related.
     */
    constructor(
        holder: BaseViewHolder, marker: Marker, adapter: BaseListAdapter<Marker>, activity: BMListActivity
    ) : this(0, holder, adapter, activity, marker)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val adapter = owner as BaseListAdapter<Marker>
                val activity = target as BMListActivity
                val marker = related as Marker
                // The menu action gets the row's title and content text, the bound marker and also
                // the marker read from the adapter at the holder's current layout position.
                val popup = ThreeDotListPopup(
                    activity,
                    arrayOf(
                        ResourceUtils.getString(R.string.edit, null),
                        ResourceUtils.getString(R.string.bible_copy, null),
                        ResourceUtils.getString(R.string.bible_share, null),
                        ResourceUtils.getString(R.string.confirm_delete, null)
                    ),
                    MarkerMenuAction(
                        marker, activity, holder.containerView.findViewById<TextView>(R.id.tv_title).text,
                        holder.containerView.findViewById<TextView>(R.id.tv_content).text,
                        adapter.items[holder.layoutPosition] as Marker, adapter, holder
                    )
                )
                // The open popup is kept on the activity so it can be reached later.
                activity.popupWindow = popup
                popup.showPopupWindow(holder.containerView.findViewById<ImageView>(R.id.iv_more))
            }
            else -> {
                val dialog = owner as DialogOnVersesSelected
                val edit = target as HighlightEdit
                val adapter = related as HighlightColorAdapter
                // The position is read before the database work and is later used to remove this
                // color's row.
                val layoutPosition = holder.layoutPosition
                val dao = AppConfig.getPreferenceStore()
                // The dialog's highlightColor is used as an ari. Bits 16 to 23 give the book, so
                // 0x020305 yields book 2, and Ari.toChapter gives the chapter.
                val ari = dialog.highlightColor
                val verses = VerseUtils.toIntList(dialog.selectedVerseIds)
                // Only the low 24 bits are kept, which drops alpha; for example 0xFFFF0000 becomes
                // 0xFF0000. Captions are compared against this value.
                val colorRgb = 0xffffff and edit.color
                val cancelAble = edit.isCancelAble
                val db = dao.dbHelper.writableDatabase
                db.beginTransactionNonExclusive()
                try {
                    // The same book and chapter are used for every selected verse, so all keys in
                    // bcvList lie in one chapter.
                    val book = (0xff0000 and ari) shr 16
                    val chapter = Ari.toChapter(ari)
                    val bcvList = ArrayList<String>()
                    for (index in 0 until verses.size) {
                        bcvList.add(VerseUtils.formatTriple(book, chapter, verses.values[index]))
                    }
                    // The candidates are highlight markers whose bcv_array matches this chapter's
                    // like pattern, excluding sync_status 0, newest first.
                    val cursor = db.query(
                        "Marker", null,
                        "bcv_array like \"" + VerseUtils.toLikePattern(ari) + "\" and sync_status != 0 and kind=?",
                        SelectionArgs.of(Marker.Kind.highlight.code), null, null, "time desc"
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val marker = UserDataDao.markerFromCursor(cursor)
                            var changed = false
                            // When a color is applied rather than cancelled, each selected verse
                            // is cut out of every older highlight, so the marker inserted below
                            // does not overlap them.
                            for (bcv in bcvList) {
                                if (marker.bcvArray.contains(bcv)) {
                                    if (cancelAble) {
                                        // only remove verses highlighted with the same color
                                        val info = ColorParser.parse(marker.caption)
                                        if (info == null || info.colorRgb != colorRgb) {
                                            continue
                                        }
                                        marker.bcvArray.remove(bcv)
                                    } else {
                                        marker.bcvArray.remove(bcv)
                                    }
                                    changed = true
                                }
                            }
                            if (changed) {
                                // A marker with no verses left is deleted outright if it has
                                // syncStatus 1 and needSync 1. Otherwise it is kept with
                                // syncStatus 0 and needSync 1, which also keeps it out of this
                                // query later.
                                if (marker.bcvArray.size == 0) {
                                    if (marker.syncStatus == 1 && marker.needSync == 1) {
                                        db.delete("Marker", "flag=?", SelectionArgs.of(marker.flag))
                                        continue
                                    }
                                    marker.syncStatus = 0
                                    marker.needSync = 1
                                    db.update("Marker", UserDataDao.markerToValues(marker), "flag=?", SelectionArgs.of(marker.flag))
                                    continue
                                }
                                // A marker that still has verses moves from syncStatus 1 with
                                // needSync 0 to syncStatus 2 with needSync 1. Other states keep
                                // their flags and only the verse list is rewritten.
                                if (marker.syncStatus == 1 && marker.needSync == 0) {
                                    marker.syncStatus = 2
                                    marker.needSync = 1
                                }
                                db.update("Marker", UserDataDao.markerToValues(marker), "flag=?", SelectionArgs.of(marker.flag))
                            }
                        }
                        // Only when applying a color is a new highlight marker inserted, covering
                        // all selected verses.
                        if (!cancelAble) {
                            val date = Date()
                            val kind = Marker.Kind.highlight
                            // The thread-local color object is shared and reused, so colorRgb and
                            // partial must be set right before it is serialized into the caption.
                            val info = ColorParser.threadLocalColor.get() as ColorParser.HighlightColor
                            info.colorRgb = colorRgb
                            info.partial = null
                            db.insert(
                                "Marker", null,
                                UserDataDao.markerToValues(
                                    Marker.createNewMarker(bcvList, kind, com.blankj.utilcode.util.GsonUtils.toJson(info), date)
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        cursor.close()
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Cancel mode drops this color from the dialog's selected set and its row from the
                // adapter, then calls onDismiss with true and false. The dialog closes only when
                // no selected colors remain.
                if (edit.isCancelAble) {
                    val colors = dialog.selectedHighlights
                    colors.remove(edit.color)
                    adapter.items.removeAt(layoutPosition)
                    adapter.notifyItemRemoved(layoutPosition)
                    dialog.onDismiss?.invoke(true, false)
                    if (colors.isEmpty()) {
                        dialog.dismiss()
                    }
                } else {
                    // Applying a color always closes the dialog and records a selection tap with
                    // code 4.
                    dialog.dismiss()
                    EventTracker.trackReadingSelectionTap(4)
                }
            }
        }
    }

    /**
     * Highlight mode: the dialog goes into owner, the edit into target and the color adapter into
     * related.
     */
    constructor(
        holder: BaseViewHolder, dialog: DialogOnVersesSelected, edit: HighlightEdit, adapter: HighlightColorAdapter
    ) : this(1, holder, dialog, edit, adapter)
}
