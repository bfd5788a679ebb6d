/*
 * Shows bookmark markers from the preference store as a paged list, optionally filtered by label
 * ids taken from a picker result. reloadMarkers cancels pending loads, resets the paging state,
 * then queries and sorts all markers and calls loadMore. loadMore takes the next slice of up to 20
 * markers and fills each marker's verseText on the IO dispatcher. Once the slice is complete it
 * hands the slice to addData, which creates or extends the adapter. allMarkers, loadedCount and
 * loadedFlags are shared across these calls, and coroutines resume on the main scope. Sync status
 * events and picker results both lead back to reloadMarkers.
 */
package org.zalrivan.easybible.viewbible

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.os.Bundle
import android.view.ViewGroup
import app.analytics.ErrorReportSender
import extensions.applyTextWithLocale

import app.analytics.setGone
import common.setVisible
import common.sortMarkers
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_bm_list.*
import kotlinx.android.synthetic.main.item_marker_panel.*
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
import org.zalrivan.easybible.easyread.detail.ToolbarClickListener
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.user.sync.UploadDatSource
import org.zalrivan.easybible.user.sync.SyncDataSource
import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import adapters.AdapterConfig
import event.SyncStatusEvent

/**
 * Bookmark list page
 */
class BMListActivity : BaseNoteActivity(), CoroutineScope {
    /**
     * Held so onConfigurationChanged can dismiss it on tablets.
     */
    var popupWindow: ThreeDotListPopup? = null
    /**
     * The full sorted result of the last query; it is lateinit, so loadMore must not run before
     * reloadMarkers has assigned it.
     */
    private lateinit var allMarkers: List<Marker>
    /**
     * Exclusive end index into allMarkers of the slices requested so far; it moves ahead by up to
     * 20 per loadMore before the verse text arrives.
     */
    private var loadedCount = 0
    /**
     * True when the version locale's language part, before the first "-", is "my" (for example
     * "my-MM"); passed to applyTextWithLocale for the verse text.
     */
    private var isMyanmarLocale = false
    /**
     * Label filter passed to queryMarkers: empty means no filter, and -1 selects markers without a
     * label.
     */
    val selectedLabelIds = ArrayList<Int>()
    /**
     * Flags of markers whose verse text has been fetched; when its size equals loadedCount the
     * current slice is complete, which gates both addData and the next loadMore.
     */
    private val loadedFlags = ArrayList<String>()

    /**
     * Main-thread scope behind coroutineContext, so launch runs on the main thread; reloadMarkers
     * cancels its children and onDestroy cancels the scope itself.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun getPageName(): String {
        return "读经书签列表页"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the label picker
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            // A null intent and a missing extra both give -1, which adds no id and leaves the
            // filter empty.
            val selectedLabelId = data?.getLongExtra("selectedLabelId", -1) ?: -1
            val selectedLabelFlag = data?.getStringExtra("selectedLabelFlag")
            selectedLabelIds.clear()
            if (selectedLabelFlag == "no label") {
                // -1 selects the markers without a label
                selectedLabelIds.add(-1)
            } else if (selectedLabelId != -1L) {
                // Narrowed to Int to fit selectedLabelIds.
                val labelId = selectedLabelId.toInt()
                selectedLabelIds.add(labelId)
            }
            reloadMarkers()
            iv_label.isSelected = true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets react: the popup is dismissed and the rows are rebound for the new
        // configuration.
        if (App.instance.isTablet()) {
            if (popupWindow != null) {
                popupWindow?.dismiss(true)
            }
            if (ErrorReportSender.isAtLeastLollipop()) {
                rv_list.adapter?.notifyDataSetChanged()
            } else {
                // Below Lollipop the adapter is reassigned to itself so that the RecyclerView
                // rebinds every row.
                rv_list.adapter = rv_list.adapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bm_list)
        // Requests a sync right away; each SyncStatusEvent then rebuilds the list through
        // onMessageEvent.
        mSyncDataSource.sync(true)
        AppConfig.internalVersion?.let {
            isMyanmarLocale = it.getLocale().split("-").get(0) == "my"
        }
        iv_label.setOnClickListener(ToolbarClickListener(this, 2))
        reloadMarkers()
    }

    private val mSyncDataSource: SyncDataSource by lazy {
        SyncDataSource()
    }

    /**
     * Runs on the main thread because it touches views; each sync status change discards the
     * loaded slices and starts again from the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: SyncStatusEvent) {
        reloadMarkers()
    }

    override fun onPause() {
        UploadDatSource.needUpload = true
        super.onPause()
    }

    override fun onDestroy() {
        // Cancels in-flight verse lookups so that they do not reach the views after destruction.
        coroutineScope.cancel()
        super.onDestroy()
    }

    fun loadMore() {
        // Starts a new slice only when every marker of the previous slice has recorded its flag
        // and a version is available to read text from; otherwise the call is ignored, so slices
        // never overlap.
        if (loadedFlags.size == loadedCount && AppConfig.internalVersion != null) {
            // With 45 markers the slices end at 20, 40 and then 45 after clamping; a further call
            // finds nextPageEnd equal to loadedCount and reports no more data.
            var nextPageEnd = loadedCount + 20
            if (allMarkers.size < nextPageEnd) {
                nextPageEnd = allMarkers.size
            }
            if (nextPageEnd == loadedCount) {
                refresh_view.finishLoadMoreWithNoMoreData()
                return
            }
            val nextList = allMarkers.subList(loadedCount, nextPageEnd)
            // Advanced before the text loads, so the gate above stays closed until loadedFlags
            // catches up.
            loadedCount = nextPageEnd
            val itemCount = rv_list.adapter?.itemCount ?: 0
            // While nothing has been shown yet, the loading layout keeps its error child until
            // addData switches to the extra children.
            if (itemCount == 0) {
                loading_layout.showErrorChild()
            }
            // For DBTVersionImpl one coroutine is started per marker, so lookups run concurrently
            // and finish in any order; the other branch fetches them one after another in a single
            // coroutine.
            if (AppConfig.internalVersion is DBTVersionImpl) {
                nextList.forEach {
                    if (it.flag !in loadedFlags) {
                        launch {
                            it.verseText = withContext(Dispatchers.IO) {
                                AppConfig.internalVersion?.getVerseTextWithBcvArray(it.bcvArray)
                            }
                            loadedFlags.add(it.flag)
                            // Whichever coroutine records the last flag of the slice appends the
                            // whole slice, so the slice reaches the adapter at once and in sorted
                            // order.
                            if (loadedFlags.size == loadedCount) {
                                addData(this@BMListActivity, nextList)
                                refresh_view.finishLoadMore()
                            }
                            // After the final slice is requested, the footer switches to
                            // no-more-data.
                            if (loadedCount == allMarkers.size) {
                                refresh_view.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                }
            } else {
                launch {
                    nextList.forEach {
                        if (it.flag !in loadedFlags) {
                            it.verseText = withContext(Dispatchers.IO) {
                                AppConfig.internalVersion?.getVerseTextWithBcvArray(it.bcvArray)
                            }
                            loadedFlags.add(it.flag)
                            if (loadedFlags.size == loadedCount) {
                                addData(this@BMListActivity, nextList)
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
    }

    fun reloadMarkers() {
        // Stops verse lookups from the previous query so that their late results cannot append
        // stale slices.
        coroutineScope.coroutineContext.cancelChildren()
        loadedFlags.clear()
        loadedCount = 0
        (rv_list.adapter as BaseListAdapter<Marker>?)?.replaceItems(emptyList())
        refresh_view.setEnableRefresh(false)
        // Only load-more paging is used; pull-to-refresh is turned off.
        refresh_view.setOnLoadMoreListener { loadMore() }
        allMarkers = (AppConfig.getPreferenceStore().queryMarkers(Marker.Kind.bookmark, selectedLabelIds) as List<Marker>).sortMarkers()
        if (allMarkers.isEmpty()) {
            // During a sync an empty result may be temporary, so the placeholder stays until a
            // SyncStatusEvent reloads the list.
            if (SyncDataSource.syncing) {
                loading_layout.showErrorChild()
            } else if (selectedLabelIds.isNotEmpty()) {
                selectedLabelIds.clear()
                reloadMarkers()
                iv_label.isSelected = false
                return
            } else {
                loading_layout.showContentChild()
            }
        } else {
            loadMore()
        }
        // The label button is disabled when there are no markers to filter.
        iv_label.isEnabled = allMarkers.isNotEmpty()
    }

    companion object {
        /**
         * Takes the activity explicitly; the first slice creates the adapter, and later slices are
         * appended to it.
         */
        private fun addData(mainActivity: BMListActivity, list: List<Marker>) {
            mainActivity.loading_layout.showExtraChildren()
            with(mainActivity) {
                if (rv_list.adapter == null) {
                    rv_list.adapter = object : BaseListAdapter<Marker>(AdapterConfig()) {
                        private val screenAdaptHelper by lazy { ScreenAdaptHelper() }

                        init {
                            // The first slice is loaded when the adapter is constructed.
                            replaceItems(list)
                        }

                        override fun getItemLayoutId() = R.layout.item_marker_panel

                        override fun convert(holder: BaseViewHolder, item: Marker) {
                            screenAdaptHelper.adaptHolder(holder)
                            holder.tv_title.text = item.caption
                            holder.tv_content.applyTextWithLocale(item.verseText, isMyanmarLocale)

                            // getLabelsForMarker is resolved with the preference store as the
                            // receiver.
                            with(AppConfig.getPreferenceStore()) {
                                val labels = item.getLabelsForMarker()
                                if (labels.isEmpty()) {
                                    holder.tv_labels.setGone(true)
                                    holder.getView<View>(R.id.ivLabelIcon)?.setGone(true)
                                } else {
                                    holder.getView<View>(R.id.ivLabelIcon)?.setVisible()
                                    holder.tv_labels.setVisible()
                                    val sb = StringBuilder()
                                    // Joins label names with ", ", so labels A, B and C become "A,
                                    // B, C" with no trailing separator.
                                    labels.forEachIndexed { i, label ->
                                        if (i == labels.lastIndex) {
                                            sb.append(label.name)
                                        } else {
                                            sb.append(label.name).append(", ")
                                        }
                                    }
                                    holder.tv_labels.text = sb.toString()
                                }
                            }

                            holder.tv_date.text = item.formatDate()
                            holder.iv_more.setOnClickListener(HighlightItemClickListener(holder, item, this, mainActivity))
                            holder.itemView.setOnClickListener(MarkerOpenClickListener(item, mainActivity))
                        }

                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                            // Rows are inflated through the same helper that adapts them in
                            // convert.
                            return BaseViewHolder(screenAdaptHelper.inflate2(parent, viewType, getItemLayoutId()))
                        }

                    }
                } else {
                    (rv_list.adapter as BaseListAdapter<Marker>).appendItems(list)
                }
            }
        }
    }
}
