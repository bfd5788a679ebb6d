/*
 * Handles a confirming click on one of three screens picked by type, whose runtime class must
 * match or the cast throws. Type 0 switches the three-dot popup to grid style when allowed. Type 1
 * saves the edited bookmark, syncs its label links in one transaction, reports success and closes
 * the editor. Other values open version comparison and close the reading popup.
 */
package ui.animation

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import app.analytics.EventTracker
import app.dao.UserDataDao
import com.blankj.utilcode.util.ActivityUtils
import java.util.Date
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.Marker_Label
import org.zalrivan.easybible.popup.GotoThreeDotPopup
import org.zalrivan.easybible.util.DeviceUtils
import org.zalrivan.easybible.util.StringArrayUtil
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.EditBMFragment
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity

class OnDoneClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val popup = target as GotoThreeDotPopup

                // When grid style is disabled the click does nothing, so no style change is
                // reported.
                if (popup.gridStyleEnabled) {
                    popup.findViewById<RadioGroup>(R.id.rg_style_group).check(R.id.rb_grid_style)
                    popup.onVersesChanged?.invoke(true)
                }
            }
            1 -> {
                val target = target as EditBMFragment
                // The caption is the trimmed field text run through DeviceUtils.clean; the
                // fragment's view must exist, since the field is fetched with !!.
                val caption = DeviceUtils
                        .clean(target.view?.findViewById<EditText>(R.id.et_user_bookmark)!!
                                .getText()?.toString()?.trim()?.toString() ?: "")

                val time = Date()
                // An existing marker is updated in place; otherwise a new bookmark is created from
                // the selected verses and an analytics event carrying the current language is
                // logged.
                if (target.marker != null) {
                    target.marker!!.caption = caption
                    target.marker!!.time = time
                    if (!target.verseBcvs.isEmpty()) {
                        // An existing bookmark keeps only the first selected verse, e.g. [v1, v2,
                        // v3] becomes [v1]; with no selected verses its old verse list stays.
                        target.marker!!.bcvArray = target.verseBcvs.subList(0, 1)
                    }
                    AppConfig.preferenceStore.saveMarker(target.marker!!)
                } else {
                    val newMarker = Marker.createNewMarker(target.verseBcvs, Marker.Kind.bookmark, caption, time)
                    AppConfig.preferenceStore.saveMarker(newMarker)
                    target.marker = newMarker

                    val mFirebaseAnalytics = App.instance.getFirebaseAnalytics()
                    val bundle = Bundle()
                    bundle.putString("语言", LanguageUtils.currentLanguage())
                    mFirebaseAnalytics.logEvent("读经创建书签", bundle)
                }

                val dao = AppConfig.preferenceStore
                val marker = target.marker
                val labels = target.labels

                // All link inserts, updates and deletes share one transaction; endTransaction in
                // finally rolls them all back if an exception stops the code before
                // setTransactionSuccessful.
                val db: SQLiteDatabase = dao.dbHelper.writableDatabase
                db.beginTransactionNonExclusive()
                try {
                    val markerLabels = dao.getMarkerLabelsForMarker(marker) as ArrayList<Marker_Label>
                    val labelFlags = ArrayList<String?>()
                    for (mk in markerLabels) {
                        labelFlags.add(mk.labelFlag)
                    }

                    // Chosen labels whose flag is not yet linked to the marker are queued for
                    // insertion.
                    val addLabels = ArrayList<Label>()
                    for (label in labels) {
                        if (!labelFlags.contains(label.flag)) {
                            addLabels.add(label)
                        }
                    }

                    val removeLabels = ArrayList<Marker_Label>()
                    val newLabelFlags = ArrayList<String?>()
                    for (label in labels) {
                        newLabelFlags.add(label.flag)
                    }
                    // labelFlags is in the same order as markerLabels, so index i matches in both.
                    // A link is removed when a later link repeats its flag, keeping only the last
                    // duplicate, or when its flag is no longer chosen; e.g. linked [A, B, B] with
                    // chosen [B, C] removes A and the first B, and adds C.
                    var i = 0
                    while (i < markerLabels.size) {
                        val mk = markerLabels[i]
                        val subLabelFlags = labelFlags.subList(i + 1, labelFlags.size)
                        if (subLabelFlags.contains(mk.labelFlag)) {
                            removeLabels.add(mk)
                            i++
                            continue
                        }
                        if (!newLabelFlags.contains(mk.labelFlag)) {
                            removeLabels.add(mk)
                        }
                        i++
                    }

                    for (marker_label in removeLabels) {
                        // Only links with both syncStatus and needSync equal to 1 are deleted
                        // outright; the rest stay as rows with syncStatus 0 and needSync 1.
                        if (marker_label.syncStatus == 1 && marker_label.needSync == 1) {
                            // Remove from DB
                            db.delete("Marker_Label", "_id=?", StringArrayUtil.toStrings(marker_label._id!!))
                        } else {
                            // Make needSync
                            marker_label.syncStatus = 0
                            marker_label.needSync = 1
                            db.update("Marker_Label",
                                    UserDataDao.markerLabelToValues(marker_label),
                                    "_id=?",
                                    StringArrayUtil.toStrings(marker_label._id!!))
                        }
                    }
                    for (label in addLabels) {
                        // marker is non-null here, since both branches above set target.marker.
                        val marker_label = Marker_Label.createNewMarker_Label(marker!!.flag, label.flag)
                        db.insert("Marker_Label",
                                null,
                                UserDataDao.markerLabelToValues(marker_label))
                    }

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }

                target.onResult?.invoke(true)
                target.dismiss()
            }
            else -> {
                val target = target as ViewBibleFragment
                // Opens the version comparison screen, records the tap, then closes the popup;
                // bibleMorePopup must be set or !! throws.
                ActivityUtils.startActivity(VersionCompareActivity::class.java)
                EventTracker.trackReadingPageTap(1)
                target.bibleMorePopup!!.dismiss(false)
            }
        }
    }
}
