/*
 * Shows the bookmarks and notes stored for one verse in a dialog, newest first. loadData reads the
 * verse key from the arguments and queries the Marker table. It sets the toolbar title from the
 * kinds it found. Bookmarks need their verse text loaded on the IO dispatcher first, and
 * showMarkers runs only once every one of those loads has finished. showMarkers creates
 * MarkerListAdapter on its first call and replaces its items on later calls. The adapter picks a
 * bookmark or note layout from each marker's kind code and widens the horizontal margins on
 * tablets.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.app.Session
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dao.UserDataDao
import app.analytics.MarkerUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.model.Marker
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class ChooseBMorNoteFragment : BaseDialogFragment() {
    companion object Factory {
        /**
         * Only versionId and ari go into the arguments bundle, and loadData reads ari back from
         * it.
         */
        fun newInstance(version: Version, versionId: String, ari: Int): ChooseBMorNoteFragment {
            val fragment = ChooseBMorNoteFragment()
            val args = Bundle()
            args.putString("versionId", versionId)
            args.putInt("ari", ari)
            fragment.arguments = args
            return fragment
        }
    }

    var onResult: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mark
    }

    /**
     * Rebinds every row under the new configuration from the adapter's current items, without
     * running the query again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        view?.findViewById<RecyclerView>(R.id.rv_mark_list)?.let {
            it.adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        // This throws if the fragment was created without an arguments bundle, so create it
        // through newInstance.
        val args = arguments!!
        val ari = args.getInt("ari")

        // query
        val userDataDao: UserDataDao = AppConfig.getPreferenceStore()

        // A LIKE pattern with wildcards on both sides, so a row matches when its bcv_array text
        // contains the formatted key anywhere.
        val bcvMatch = "bcv_array like \"%${VerseUtils.formatKey(ari)}%\""
        val timeOrder = "time desc"

        // The selection also keeps only rows with kind below 3 and sync_status not 0, and sorts
        // them newest first by time.
        val cursor = userDataDao.dbHelper.readableDatabase.query("Marker", null,
                "$bcvMatch and kind <3 and sync_status !=0", null, null, null, timeOrder, null)

        val list = mutableListOf<Marker>()
        // use closes the cursor even if markerFromCursor throws partway through.
        cursor.use {
            while (it.moveToNext()) {
                list.add(UserDataDao.markerFromCursor(it))
            }
        }

        // filteredList0 collects only bookmarks, because only they need verse text. Notes are only
        // flagged, for the title.
        var noteFounded = false
        val filteredList0 = mutableListOf<Marker>()
        var bookmarkFounded = false
        for (marker in list) {

            if (MarkerUtils.isNoteMarker(marker)) {
                noteFounded = true
            }
            if (marker.kind == Marker.Kind.bookmark) {
                bookmarkFounded = true
                filteredList0.add(marker)
            }
        }
        // Both kinds give the combined title and bookmarks alone give the bookmark title. Anything
        // else gets the note title, including an empty result.
        if (bookmarkFounded && noteFounded) {
            requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(ResourceUtils.getString(R.string.title_bookmark_note, context))
        } else if (bookmarkFounded) {
            requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(ResourceUtils.getString(R.string.title_bookmark, context))
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(ResourceUtils.getString(R.string.title_note, context))
        }
        if (filteredList0.isNotEmpty()) {
            // Counts finished text loads. With three bookmarks, the third completion makes
            // ++resultCount equal 3, which matches the size, so showMarkers runs once.
            var resultCount = 0
            // The loading layout stays on this child until showMarkers switches it to
            // showExtraChildren.
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild()
            // Bookmarks need their verse text loaded; the list is shown once every bookmark is done
            filteredList0.forEach {marker ->
                async {
                    marker.verseText = withContext(Dispatchers.IO) {
                        Session.activeVersion.getVerseTextWithBcvArray(marker.bcvArray)
                    }
                    if (filteredList0.size == ++resultCount) {
                        // The full list goes to the adapter, notes included. The bookmark objects
                        // in it are the same instances that now carry verseText.
                        showMarkers(list)
                    }
                }
            }
        } else {
            // No bookmarks means no text to load, so the list is shown at once.
            showMarkers(list)
        }
    }

    fun showMarkers(list: List<Marker>) {
        requireView().findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()

        val rv = requireView().findViewById<RecyclerView>(R.id.rv_mark_list)
        // Reusing the existing adapter keeps the RecyclerView's adapter instance across repeated
        // loads.
        if (rv.adapter == null) {
            val adapter = MarkerListAdapter(list, this)
            rv.adapter = adapter
        } else {
            rv.getAdapter()?.let {
                (it as BaseListAdapter<Marker>).replaceItems(list)
            }
        }
    }

    class MarkerListAdapter(items: List<Marker>, private val fragment: ChooseBMorNoteFragment) : BaseListAdapter<Marker>() {

        init {
            appendItems(items)
        }

        override fun getItemLayoutId(): Int {
            return 0
        }

        override fun convert(holder: BaseViewHolder, item: Marker) {
            // For a note, the title is a book reference built from bcvArray and the body is the
            // caption. For a bookmark, the caption is the title and the loaded verse text is the
            // body.
            holder.setText(R.id.tv_caption, if (MarkerUtils.isNoteMarker(item)) {
                Session.activeVersion.getDifBookReferenceWithbcvArray(item.bcvArray)
            } else item.caption)
            val content = if (MarkerUtils.isNoteMarker(item)) item.caption else item.verseText
            holder.setText(R.id.tv_content, content)
            val noteDivider = holder.getView<View>(R.id.divider_note)
            // The divider is hidden when there is no body text to separate.
            noteDivider?.visibility = if (content.isNotEmpty()) {
                View.VISIBLE
            } else View.GONE

            holder.setText(R.id.tv_create_time, MarkerUtils.getRelativeTimeText(item))
            // Only bookmark rows have a label section.
            if (item.kind.code == Marker.Kind.bookmark.code) {
                val tvLabels = holder.getView<TextView>(R.id.tv_labels) as TextView?
                val dividerLabel = holder.getView<View>(R.id.divider_label)
                val labels = AppConfig.getPreferenceStore().getLabelsForMarker(item) as ArrayList<Label>
                if (labels.isEmpty()) {
                    tvLabels?.let { ViewUtils.setVisibleOrInvisible(it, true) }
                    dividerLabel?.let { ViewUtils.setVisibleOrInvisible(it, true) }
                } else {
                    dividerLabel?.let { ViewUtils.show(it) }
                    tvLabels?.let { ViewUtils.show(it) }
                    val labelBuilder = StringBuilder()
                    // Joins the label names with a comma and a space, with no trailing separator,
                    // so labels A and B give "A, B".
                    for ((index, label) in labels.withIndex()) {
                        if (index == labels.size - 1) {
                            labelBuilder.append(label.name)
                        } else {
                            labelBuilder.append(label.name)
                            labelBuilder.append(", ")
                        }
                    }
                    holder.containerView.findViewById<TextView>(R.id.tv_labels).text = labelBuilder.toString()
                }
            }
            // A fresh listener is set on every bind, so a recycled row points at the marker it now
            // shows.
            holder.itemView.setOnClickListener(MarkerClickListener(fragment, item))
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the marker's kind code, which getLayoutId maps back to a layout.
            // The !! throws if no item exists at that position.
            return getItem(position)!!.kind.code
        }

        @LayoutRes
        override fun getLayoutId(viewType: Int): Int {
            // Any code other than the bookmark code gets the note layout.
            return if (viewType == Marker.Kind.bookmark.code) {
                R.layout.item_bookmark
            } else {
                R.layout.item_note
            }
        }

        /**
         * Every holder passes iv_option to setVisibleOrInvisible with true. Phones return here. On
         * tablets, time, title and caption get 24dp horizontal margins, plus the content and label
         * divider for bookmarks or the note divider for notes.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.getView<View>(R.id.iv_option)?.let {
                ViewUtils.setVisibleOrInvisible(it, true)
            }
            val app = App.instance
            if (!app.isTablet()) {
                return holder
            }
            // 24dp converted to pixels for the device density, for example 48 px at density 2.
            val startEndSpace = SizeUtils.dp2px(24f)
            holder.getView<View>(R.id.tv_create_time)?.let {
                ViewUtils.setHorizontalMargins(startEndSpace, it)
            }
            holder.getView<View>(R.id.tv_title)?.let {
                ViewUtils.setHorizontalMargins(startEndSpace, it)
            }
            holder.getView<View>(R.id.tv_caption)?.let {
                ViewUtils.setHorizontalMargins(startEndSpace, it)
            }
            if (viewType == Marker.Kind.bookmark.code) {
                holder.getView<View>(R.id.tv_content)?.let {
                    ViewUtils.setHorizontalMargins(startEndSpace, it)
                }
                holder.getView<View>(R.id.divider_label)?.let {
                    ViewUtils.setHorizontalMargins(startEndSpace, it)
                }
            } else {
                holder.getView<View>(R.id.divider_note)?.let {
                    ViewUtils.setHorizontalMargins(startEndSpace, it)
                }
            }
            return holder
        }
    }
}
