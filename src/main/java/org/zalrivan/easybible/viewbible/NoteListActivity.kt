/*
 * Shows the user's notes (markers of the note kind) in a list, with a button that opens an editor
 * dialog for a new note. loadNotes is the refresh path: it runs on create, on every sync status
 * event and when an editor dialog reports a reload. It picks the loading layout state from whether
 * notes exist and whether a sync is running. It creates NoteAdapter on the first load and replaces
 * its items afterwards. Each row passes its adapter, holder and activity to separate listener
 * classes for the more button and for item clicks.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import event.SyncStatusEvent
import org.greenrobot.eventbus.Subscribe
import adapters.AdapterConfig
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.user.sync.UploadDatSource
import org.zalrivan.easybible.user.sync.SyncDataSource
import org.zalrivan.easybible.view.FloatAskButton
import org.zalrivan.easybible.view.LoadingLayout
import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper
import org.greenrobot.eventbus.ThreadMode
import razerdp.custom.ThreeDotListPopup

import app.analytics.ErrorReportSender
import app.analytics.MarkerUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class NoteListActivity : BaseNoteActivity() {

    override fun getPageTitle(): String {
        return "读经笔记列表页"
    }

    companion object {

        /**
         * Opens an empty verse note editor; a true result reloads the list, and false leaves it as
         * it is.
         */
        fun showEditDialog(activity: NoteListActivity) {
            val fragment: VerseNoteFragment = VerseNoteFragment.NoteFragmentFactory.newVerseInstance(0, 0, null)
            fragment.onResult = { reload ->
                if (reload) {
                    activity.loadNotes()
                }
            }
            fragment.show2(activity.supportFragmentManager)
        }
    }

    /**
     * Maps a view id to its view, filled lazily by findCachedView.
     */
    val viewCache = LinkedHashMap<Int, View>()
    /**
     * Kept so the popup can be dismissed when a tablet configuration change rebuilds the list.
     */
    var moreMenu: ThreeDotListPopup? = null
    /**
     * Created on first use, which is the sync call in onCreate.
     */
    val mSyncDataSource by lazy { SyncDataSource() }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet) {
            moreMenu?.dismiss(true)
            if (ErrorReportSender.isAtLeastLollipop()) {
                (findCachedView(R.id.rv_list) as RecyclerView).adapter?.notifyDataSetChanged()
            } else {
                (findCachedView(R.id.rv_list) as RecyclerView).adapter = (findCachedView(R.id.rv_list) as RecyclerView).adapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        // Sync starts before the first load; onMessageEvent reloads the notes when a sync status
        // event arrives.
        mSyncDataSource.sync(true)
        (findCachedView(R.id.btn_create) as FloatAskButton).setOnClickListener {
            showEditDialog(this)
        }
        loadNotes()
    }

    /**
     * EventBus delivers this on the main thread, so loadNotes can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SyncStatusEvent) {
        loadNotes()
    }

    override fun onPause() {
        // Changes made here are uploaded by the Bible tab when it resumes.
        UploadDatSource.needUpload = true
        super.onPause()
    }

    /**
     * Returns the cached view or looks it up; a null result is not cached and is looked up again
     * on the next call.
     */
    fun findCachedView(@IdRes resId: Int): View? {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById<View?>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * Items passed in are appended once in init; rows are inflated and adapted through the same
     * ScreenAdaptHelper.
     */
    class NoteAdapter(itemsData: ArrayList<Marker>, val activity: NoteListActivity, itemClickListener: AdapterConfig) : BaseListAdapter<Marker>(itemClickListener) {
        init {
            appendItems(itemsData)
        }

        /**
         * Lazy, so one helper serves both inflation and every bind.
         */
        private val screenAdaptHelper by lazy { ScreenAdaptHelper() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = screenAdaptHelper.inflate2(parent, viewType, R.layout.item_verse_note)
            return BaseViewHolder(view)
        }

        override fun convert(holder: BaseViewHolder, item: Marker) {
            // Adapts the holder before its text is set, for each bind.
            screenAdaptHelper.adaptHolder(holder)
            // The title is the reference text that the active version builds from the marker's
            // bcvArray.
            holder.containerView.findViewById<TextView>(R.id.tv_title).text = Session.activeVersion.getDifBookReferenceWithbcvArray(item.bcvArray)
            holder.containerView.findViewById<TextView>(R.id.tv_content).run {
                text = item.caption
                (this.parent as View).isVisible = !text.isNullOrEmpty()
            }
            holder.containerView.findViewById<TextView>(R.id.tv_date).text = MarkerUtils.formatDate(item)
            // New listeners are made on each bind, so each one holds the holder currently showing
            // this item.
            holder.containerView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(NoteMoreClickListener(this, holder, activity))
            holder.itemView.setOnClickListener(NoteEditClickListener(this, holder, activity))
        }


        override fun getItemLayoutId(): Int = R.layout.item_verse_note
    }

    fun loadNotes() {
        val notes = AppConfig.getPreferenceStore().queryMarkers(Marker.Kind.note, null)
        val markerList = MarkerUtils.toArrayList(notes as List<Marker>)
        // With no notes, the error child shows while a sync is running and the content child shows
        // otherwise; with notes, the extra children show.
        if (markerList.isEmpty()) {
            if (SyncDataSource.syncing) {
                (findCachedView(R.id.loading_layout) as LoadingLayout).showErrorChild()
            } else {
                (findCachedView(R.id.loading_layout) as LoadingLayout).showContentChild()
            }
        } else {
            (findCachedView(R.id.loading_layout) as LoadingLayout).showExtraChildren()
            // The adapter is created once and reused on later reloads.
            if ((findCachedView(R.id.rv_list) as RecyclerView).adapter == null) {
                (findCachedView(R.id.rv_list) as RecyclerView).adapter = NoteAdapter(markerList, this, AdapterConfig())
            } else {
                // The cast holds because NoteAdapter, a BaseListAdapter<Marker>, is the only
                // adapter set on this list.
                @Suppress("UNCHECKED_CAST")
                ((findCachedView(R.id.rv_list) as RecyclerView).adapter as BaseListAdapter<Marker>).replaceItems(markerList)
            }
        }
        (findCachedView(R.id.rv_list) as RecyclerView).let { it.post { it.scrollToPosition(0) } }
    }

}
