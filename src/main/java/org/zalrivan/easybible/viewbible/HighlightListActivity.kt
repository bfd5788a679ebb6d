/*
 * Shows the user's highlight markers as a paged list and loads each page's verse texts off the
 * main thread before adding the page. loadMarkers resets the paging state, queries and sorts every
 * highlight marker, and starts loadMore. After that, the refresh view's load-more listener and
 * sync events call back into it. loadMore takes the next slice of up to 20 markers and fills their
 * verseText on Dispatchers.IO, recording each finished marker's flag in loadedFlags. Only when the
 * whole slice is done does it pass the slice to addData, which creates the adapter on the first
 * page and appends on later pages. All loads run in a MainScope that is cancelled in onDestroy.
 */
package org.zalrivan.easybible.viewbible

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup

import adapters.AdapterConfig


import app.analytics.ErrorReportSender
import common.setLocalizedText
import common.sortMarkers

import event.SyncStatusEvent

import org.zalrivan.easybible.base.adapter.BaseViewHolder
import app.ui.handlers.ListItemClickListener

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_highlight_list.*
import kotlinx.android.synthetic.main.item_highlight.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.user.sync.UploadDatSource
import org.zalrivan.easybible.user.sync.SyncDataSource
import org.zalrivan.easybible.util.ColorParser
import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.custom.ThreeDotPopup

class HighlightListActivity : BaseNoteActivity(), CoroutineScope {

    /**
     * Routes every launch in this activity to scopeJob, so cancelling scopeJob stops pending verse
     * loads.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeJob.coroutineContext

    companion object {
        const val START_INDEX = 0
        /**
         * On the first call this builds the row adapter with allMarkers as its initial items, and
         * later calls append to the existing adapter. loadMore calls it only once every marker in
         * a page has its verse text.
         */
        fun addData(activity: HighlightListActivity, allMarkers: List<Marker>) {
            activity.loading_layout.showExtraChildren()
            if (activity.rv_list.adapter == null) {
                activity.rv_list.adapter =
                    object : HighlightAddDataListener(activity) {
                        private val screenAdaptHelper by lazy { ScreenAdaptHelper() }

                        override fun getItemLayoutId(): Int = R.layout.item_highlight

                        override fun convert(holder: BaseViewHolder, item: Marker) {
                            screenAdaptHelper.adaptHolder(holder)
                            val highlightColor = ColorParser.parse(item.caption)
                            holder.iv_color
                                .setBackgroundColor(0xff000000.toInt() or highlightColor.colorRgb)
                            holder.tv_title.setText(AppConfig.internalVersion?.getDifBookReferenceWithbcvArray(item.bcvArray))
                            holder.tv_content.setLocalizedText(item.verseText, activity.isMyanmar)
                            holder.tv_date.text = item.formatDate()
                            holder.iv_more.setOnClickListener {
                                showHighlightPopup(holder)
                            }
                            holder.itemView.setOnClickListener {
                                // Looks up the marker by adapterPosition when the row is clicked,
                                // so a recycled holder opens the marker it currently shows.
                                val marker = items[holder.adapterPosition]
                                marker.let {
                                    ActivityNav.openChapterReadByMarker(activity, it).enableSelectMode()
                                }
                            }
                        }

                        private fun showHighlightPopup(holder: BaseViewHolder) {
                            // The row menu (copy, share, delete) is built and shown by the shared handler.
                            ListItemClickListener(1, this, holder).onClick(holder.iv_more)
                        }

                        init {
                            replaceItems(allMarkers)
                        }

                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                            return BaseViewHolder(screenAdaptHelper.inflate2(parent, viewType, getItemLayoutId()))
                        }
                    }
            } else {
                (activity.rv_list.adapter as BaseListAdapter<Marker>).appendItems(allMarkers)
            }
        }
    }

    var popup: ThreeDotPopup? = null

    private val scopeJob = MainScope()

    private lateinit var allMarkers: List<Marker>
    private var loadedCount = START_INDEX
    /**
     * Flags of markers whose verse text has loaded since the last reset. When its size equals
     * loadedCount, the current page is complete.
     */
    private val loadedFlags = arrayListOf<String>()

    override fun getPageName(): String = "读经高亮列表页"

    /**
     * On tablets this closes the popup and rebinds the rows. Below Lollipop, it re-assigns the
     * same adapter instead of notifying it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet()) {
            popup?.dismiss()
            if (ErrorReportSender.isAtLeastLollipop()) {
                rv_list.adapter?.notifyDataSetChanged()
            } else {
                rv_list.adapter = rv_list.adapter
            }
        }
    }

    private var isMyanmar = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight_list)
        // When the sync reports progress through a SyncStatusEvent, onMessageEvent reloads the
        // list.
        mSyncDataSource.sync(true)
        AppConfig.internalVersion?.let {
            // Compares only the part before the first hyphen, so "my-MM" matches.
            isMyanmar = it.locale.split("-")[0] == "my"
        }
        loadMarkers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SyncStatusEvent) {
        loadMarkers()
    }

    override fun onPause() {
        UploadDatSource.needUpload = true
        super.onPause()
    }

    override fun onDestroy() {
        scopeJob.cancel()
        super.onDestroy()
    }

    private fun loadMarkers() {
        // Stops loads from the previous run so they cannot append stale pages after the reset
        // below.
        coroutineContext.cancelChildren()
        loadedCount = START_INDEX
        loadedFlags.clear()
        // With no adapter, the next addData builds a fresh one instead of appending to the old
        // rows.
        rv_list.adapter = null
        refresh_view.setOnLoadMoreListener { loadMore() }
        allMarkers = (AppConfig.getPreferenceStore().queryMarkers(Marker.Kind.highlight, null) as List<Marker>).sortMarkers()
        // With no highlights, shows the error child while a sync is running and the content child
        // otherwise.
        if (allMarkers.isEmpty()) {
            if (SyncDataSource.syncing) {
                loading_layout.showErrorChild()
            } else {
                loading_layout.showContentChild()
            }
        } else {
            loadMore()
        }
    }

    // Loads the verse texts of the next 20 highlights; waits until the previous page is complete.
    private fun loadMore() {
        // Returns early while the previous page is still loading, because fewer flags than
        // loadedCount have been recorded.
        if (loadedFlags.size != loadedCount || AppConfig.internalVersion == null) {
            return
        }
        // With 45 markers, the pages are 0–20, 20–40 and 40–45. On the next call nextCount equals
        // loadedCount, which marks no more data.
        var nextCount = loadedCount + 20
        if (allMarkers.size < nextCount) {
            nextCount = allMarkers.size
        }
        if (nextCount == loadedCount) {
            refresh_view.finishLoadMoreWithNoMoreData()
            return
        }
        val nextList = allMarkers.subList(loadedCount, nextCount)
        // Advancing loadedCount before the loads finish makes repeated load-more calls hit the
        // guard until the flags catch up.
        loadedCount = nextCount
        if ((rv_list.adapter?.itemCount ?: 0) == 0) {
            loading_layout.showErrorChild()
        }
        // For DBTVersionImpl, each marker gets its own coroutine, so the loads overlap. Whichever
        // finishes last appends the whole nextList.
        if (AppConfig.internalVersion is DBTVersionImpl) {
            // Each verse text is loaded in its own coroutine
            nextList.forEach {
                if (!loadedFlags.contains(it.flag)) {
                    launch {
                        it.verseText = withContext(Dispatchers.IO) {
                            AppConfig.internalVersion?.getVerseTextWithBcvArray(it.bcvArray)
                        }
                        loadedFlags.add(it.flag)
                        if (loadedFlags.size == loadedCount) {
                            addData(this@HighlightListActivity, nextList)
                            refresh_view.finishLoadMore()
                        }
                        // True only after the final slice, which closes load-more for good.
                        if (loadedCount == allMarkers.size) {
                            refresh_view.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            }
        } else {
            // For other versions, one coroutine loads the slice's texts one after another in
            // order.
            launch {
                nextList.forEach {
                    if (!loadedFlags.contains(it.flag)) {
                        it.verseText = withContext(Dispatchers.IO) {
                            AppConfig.internalVersion?.getVerseTextWithBcvArray(it.bcvArray)
                        }
                        loadedFlags.add(it.flag)
                        if (loadedFlags.size == loadedCount) {
                            addData(this@HighlightListActivity, nextList)
                            refresh_view.finishLoadMore()
                        }
                        if (loadedCount == allMarkers.size) {
                            refresh_view.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            }
        }

    }

    /**
     * Created on first use, which is the sync call in onCreate.
     */
    private val mSyncDataSource by lazy { SyncDataSource() }
}
