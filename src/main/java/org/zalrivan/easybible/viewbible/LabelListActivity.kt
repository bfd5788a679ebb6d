/*
 * Lists the labels that are linked to markers, reading them straight from the database, and shows
 * them in a RecyclerView. When some markers carry no label, a placeholder entry is added at the
 * top. Views are looked up through a per-activity cache. On tablets, a configuration change makes
 * the list rebind.
 */
package org.zalrivan.easybible.viewbible

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import app.dao.UserDataDao
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.Label
import app.analytics.ErrorReportSender
import org.zalrivan.easybible.util.ResourceUtils

class LabelListActivity : BaseActivity() {
    override fun getPageTitle(): String {
        return "标签选择页面"
    }

    /**
     * Maps a view id to its view; findCachedView fills it on first lookup.
     */
    val viewCache = LinkedHashMap<Int, View>()
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet) {
            // On Lollipop and up the items rebind through notifyDataSetChanged; otherwise the same
            // adapter instance is set again to rebuild the rows.
            if (ErrorReportSender.isAtLeastLollipop()) {
                (findCachedView(R.id.rv_list) as RecyclerView).adapter?.notifyDataSetChanged()
            } else {
                (findCachedView(R.id.rv_list) as RecyclerView).adapter = (findCachedView(R.id.rv_list) as RecyclerView).adapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_list)
        supportActionBar?.setTitle(ResourceUtils.getString(R.string.string_my_label, null))
        val dao = AppConfig.getPreferenceStore()
        val labelList = arrayListOf<Label>()
        // The inner joins keep only labels linked to a marker through a Marker_Label row whose
        // sync_status is not 0. DISTINCT removes repeats when a label sits on several markers, and
        // rows follow label_order.
        dao.dbHelper.readableDatabase.rawQuery("select distinct Label.* from Label inner join Marker_Label on Label.flag = Marker_Label.label_flag inner join Marker on Marker_Label.marker_flag = Marker.flag where Marker_Label.sync_status!=0 order by Label.label_order asc", null).use { c ->
            while (c.moveToNext()) {
                labelList.add(UserDataDao.labelFromCursor(c))
            }
        }
        // The left join leaves Marker_Label.flag NULL for markers of kind 1 that have no label; if
        // the cursor has no row, the count is 0.
        val markerWithoutLabelCount = AppConfig.getPreferenceStore().dbHelper.readableDatabase.rawQuery("SELECT DISTINCT Count(Marker.flag) from Marker left join Marker_Label on Marker.flag == Marker_Label.marker_flag WHERE Marker.kind = 1 and Marker_Label.flag is NULL", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }
        if (markerWithoutLabelCount > 0) {
            // 加入一个占位标签
            val placeHolderLabel = Label.createNewLabel(ResourceUtils.getString(R.string.add_no_label, null), 0)
            // This flag sets the placeholder apart from real labels.
            placeHolderLabel.flag = "no label"
            // Index 0 puts the placeholder before every real label.
            labelList.add(0, placeHolderLabel)
        }
        (findCachedView(R.id.rv_list) as RecyclerView).adapter = LabelListAdapter(labelList, this)
    }

    /**
     * Returns the cached view or looks it up once; null results are not cached, so a missing id is
     * searched again on every call.
     */
    fun findCachedView(resId: Int): View? {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById<View?>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
