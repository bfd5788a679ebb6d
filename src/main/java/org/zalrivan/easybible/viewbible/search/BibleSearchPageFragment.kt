/*
 * Runs a keyword search over Bible verses, limited to the books chosen by the fragment's "type"
 * argument, and shows the hits in a RecyclerView under a result-count header. search() cancels any
 * earlier job, then on the IO dispatcher either queries DbtClient for online versions or searches
 * the local version through SearchQueryParser, and finally hands the list to the ListAdapter on
 * the main scope. keyWord is shared state: bindSnippet highlights it, search compares against it,
 * and clearResults and onDestroyView reset it. initView, called from onViewCreated, must run
 * before search because it fills version and selectedBooks.
 */
package org.zalrivan.easybible.viewbible.search

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DeviceUtils
import app.analytics.ErrorReportSender
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.getQuantityString
import cn.callarel.nightmodel.NightModelManager
import com.mitemex.dbt.model.TextSearchResult
import com.lapism.searchView.SearchView
import kotlinx.android.synthetic.main.layout_bible_search_page_fragment.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.zalrivan.easybible.R
import dbt.DbtClient
import org.zalrivan.easybible.app.Settings
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.customSystemViews.CustomTextViewEx
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.util.ColorUtils
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.MyanmarConverter
import org.zalrivan.easybible.util.SearchQueryParser
import org.zalrivan.easybible.util.SearchUtils
import org.lorsavan.screenadapt.recyclerview.ScreenAdaptHelper
import org.zalrivan.easybible.viewbible.BaseFragment
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import app.ui.click.ItemClickListener

class BibleSearchPageFragment : BaseFragment(), CoroutineScope {

    private val scope = MainScope()

    /**
     * Delegating to the MainScope makes launch in search run on the main thread, and lets cancel()
     * in onDestroy stop every coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds only the latest search; cancelling it makes its pending await throw, so a superseded
     * search never reaches submitList.
     */
    private var searchJob: Job? = null

    private val adapter by lazy {
        BibleSearchAdapter()
    }

    /**
     * Uses context!!, so it must first be touched while the fragment is attached; initView does
     * this when it adds the decoration.
     */
    private val countDecoration by lazy {
        SectionHeaderDecoration(context!!)
    }

    private val dbtClient by lazy {
        DbtClient
    }

    companion object Factory {
        const val DEFAULT_PAGE = 0

        @JvmStatic
        fun newInstance(type: Int): BibleSearchPageFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = BibleSearchPageFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun bindSnippet(fragment: BibleSearchPageFragment,
                        verseText: String?,
                        textView: CustomTextViewEx,
                        snippetColor: Int) {
            if (verseText == null) {
                textView.text = ""
            } else {
                if (fragment.getCurrentMVersion() != null
                    && fragment.getCurrentMVersion()!!.locale.split("-")[0] == "my") {
                    //myanmar
                    if (textView.typeface != FontUtils.getMyanmarTypeface()) {
                        textView.typeface = FontUtils.getMyanmarTypeface()
                    }
                    val txt = MyanmarConverter.getInstance().input2app(verseText, true)
                    val key = MyanmarConverter.getInstance().input2app(fragment.keyWord, true)

                    textView.text =
                        ResourceUtils.formatSnippet(snippetColor, txt, key)
                    // Returning here keeps the Myanmar text from being overwritten by the general
                    // formatting below.
                    return
                }
                textView.text =
                    ResourceUtils.formatSnippet(snippetColor, verseText, ResourceUtils.normalizeKeyWord(fragment.keyWord).toString())

            }
        }
    }

    override fun onViewCreated(view: View) {
        initView()
    }

    /**
     * Returns null when this page is not hosted in a BibleSearchFragment; search then falls back
     * to Settings.activeVersionId.
     */
    fun getCurrentMVersion(): MVersion? {
        return if (parentFragment is BibleSearchFragment) {
            (parentFragment as BibleSearchFragment).mVersion
        } else null
    }

    var version: Version? = null

    private var searchType: Int = 0

    private val selectedBooks = SparseBooleanArray()

    fun initView() {
        // The local version is used by offline search and by rows that resolve their text from an
        // ari.
        version = Settings.internalVersion
        searchType = arguments!!.getInt("type")

        // type 2: New Testament books, type 1: Old Testament books, otherwise the whole Bible
        when(searchType) {
            // Indexes are zero-based, so 39..65 marks 27 books, 0..38 marks 39, and the full range
            // marks 66.
            2 -> for (i in 39..65) selectedBooks.put(i, true)
            1 -> for (i in 0..38) selectedBooks.put(i, true)
            else -> for (i in 0..65) selectedBooks.put(i, true)
        }

        rv_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // This cast throws if the parent is not a BibleSearchFragment. Dragging the
                    // list closes the parent's search view and its keyboard.
                    val fragment = parentFragment as BibleSearchFragment
                    fragment.view?.findViewById<SearchView>(R.id.search_view)?.close(true)
                }
            }
        })

        rv_list?.addItemDecoration(countDecoration)
        // Recolours the count header whenever the night mode changes, so it follows the current
        // theme.
        NightModelManager.observe(this) {
            countDecoration.backgroundPaint.color = ContextCompat.getColor(
                context!!,
                R.color.colorHeaderBackground)
            countDecoration.textPaint.color = ContextCompat.getColor(
                context!!,
                R.color.colorHeaderTextColor)
            Unit
        }
    }

    /**
     * Resetting keyWord lets the same word be searched again, because search skips a repeat
     * keyword unless forced. rv_list is used without a null check here, so the view must exist.
     */
    fun clearResults() {
        searchJob?.cancel(null)
        keyWord = ""
        (rv_list.layoutManager as LinearLayoutManager).scrollToPosition(0)
        adapter.submitList(emptyList())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Redraws the count header for the new configuration.
        rv_list.invalidateItemDecorations()
        // On tablets every row is rebound: newer systems use notifyDataSetChanged, while older
        // ones reassign the same adapter so the RecyclerView rebuilds its views.
        if (DeviceUtils.isTablet()) {
            if (ErrorReportSender.isAtLeastLollipop()) {
                rv_list.adapter?.notifyDataSetChanged()
            } else {
                rv_list.adapter = rv_list.adapter
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bible_search_page_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the whole scope, including any running search.
        cancel()
    }

    override fun onDestroyView() {
        searchJob?.cancel(null)
        // The keyword is reset so the same search can run again once the view is recreated.
        keyWord = ""
        super.onDestroyView()
    }

    /**
     * Both callbacks return false, so each submitList treats every row as new and binds all of
     * them again instead of matching old rows.
     */
    inner class BibleSearchAdapter : ListAdapter<TextSearchResult, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<TextSearchResult>() {
        override fun areItemsTheSame(oldItem: TextSearchResult, newItem: TextSearchResult): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: TextSearchResult, newItem: TextSearchResult): Boolean {
            return false
        }
    }) {

        private val screeAdapterHelper by lazy {
            ScreenAdaptHelper()
        }

        // Resolved once, when the adapter is created.
        private val snippetColor = ColorUtils.getColorWithContext(R.color.colorAccent, null)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BaseViewHolder(screeAdapterHelper.inflate2(parent, viewType, R.layout.layout_search2_result_item_view))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as BaseViewHolder
            // Rows are inflated through ScreenAdaptHelper and adapted again on each bind, because
            // holders are reused.
            screeAdapterHelper.adaptHolder(holder)

            val item = getItem(position)
            // A row whose ari is -1 carries its own book, chapter, verse and text. For example,
            // bookName "John", chapterId 3 and verseId 16 format to "John 3: 16". Any other ari is
            // resolved through the local version instead.
            if (item.ari == -1) {
                holder.containerView.findViewById<TextView>(R.id.tv_reference).text = String.format("%s %s: %s",
                    item.bookName, item.chapterId, item.verseId)
                val verseText = TextHelper.stripMarkup(item.verseText)
                bindSnippet(this@BibleSearchPageFragment, verseText,
                    holder.containerView.findViewById(R.id.tv_snippet), snippetColor)

                holder.itemView.setOnClickListener(
                    SearchResultClickListener(item, this@BibleSearchPageFragment))
            } else {

                // Reference and verse text come from the local version by ari, because offline
                // results hold nothing else.
                holder.containerView.findViewById<TextView>(R.id.tv_reference).text = version?.reference(item.ari)
                val verseText = TextHelper.stripMarkup(version?.loadVerseText(item.ari))
                bindSnippet(this@BibleSearchPageFragment, verseText,
                    holder.containerView.findViewById(R.id.tv_snippet), snippetColor)
                holder.itemView.setOnClickListener(ItemClickListener(
                    2, item, this@BibleSearchPageFragment))
            }
        }
    }

    /**
     * Compared in search to skip repeats, and highlighted by bindSnippet in every row.
     */
    var keyWord: String = ""

    /**
     * Empty or null input does nothing. A keyword equal to the current one is skipped unless force
     * is true. For example, search("love", false) twice runs only once, until clearResults or
     * onDestroyView resets keyWord.
     */
    fun search(kw: String?, force: Boolean) {
        if (kw.isNullOrEmpty()) return
        if (!force && this.keyWord == kw) return
        this.keyWord = kw
        // internal and preset versions are searched locally
        val versionId = getCurrentMVersion()?.versionId ?: Settings.activeVersionId!!
        // A version counts as online only when its id has neither the internal nor the preset
        // prefix.
        val isOnline = !versionId.startsWith(Version.internalPre) && !versionId.startsWith(Version.presetPre)
        val cleanSearchTerms = SearchUtils.cleanSearchTerms(this.keyWord)
        val queryTerms = cleanSearchTerms?.let {
            SearchQueryParser.QueryTerms(cleanSearchTerms)
        }
        // The list is cleared and the old job cancelled before the new one starts, so hits for an
        // earlier keyword never appear under the new one.
        loading_layout?.showErrorChild()
        adapter.submitList(null)
        searchJob?.cancel(null)
        searchJob = launch {
            val result = async<List<TextSearchResult>?>(Dispatchers.IO) {
                if (isOnline) {
                    //online
                    dbtClient.run {
                        val version = getCurrentMVersion()
                        // Online queries convert the keyword with input2app before sending it.
                        val s = MyanmarConverter.getInstance().input2app(keyWord)
                        val type = searchType

                        val dbtList = ArrayList<TextSearchResult>()
                        val dbtFakeVersionId = version?.versionId

                        if (dbtFakeVersionId != null) {
                            // The id holds one or two parts separated by "|", and the character at
                            // index 6 picks the testament. For "xxxxxxOyyy|xxxxxxNyyy", otDamId is
                            // the first part and ntDamId the second. Each part needs at least
                            // eight characters for the checks and truncation below.
                            val split = dbtFakeVersionId.split("|")
                            var otDamId: String? = split[0]
                            var ntDamId: String? = null
                            if (split[0].subSequence(6, 7) == "O") {
                                otDamId = split[0]
                                ntDamId = null
                            } else if (split[0].subSequence(6, 7) == "N") {
                                otDamId = null
                                ntDamId = split[0]
                            } else {
                                // With neither letter at index 6, only a second part marked "N"
                                // can still supply a New Testament id.
                                otDamId = null
                            }
                            if (split.size > 1) {
                                if (split[1].subSequence(6, 7) == "N") {
                                    ntDamId = split[1]
                                }
                            }
                            // Old Testament part for the whole Bible (0) or the Old Testament (1)
                            if (type < 2 && otDamId != null) {
                                // The id is cut to its first eight characters before searching.
                                // Hits are then kept only if their damId has the matching
                                // testament letter, and a null response adds nothing.
                                otDamId = otDamId.substring(0, 8)

                                val dbtOtSearchResults = searchBible(otDamId, s)

                                val dbtOtFilteredResults = dbtOtSearchResults?.filter { result ->
                                    result.damId.subSequence(6, 7) == "O"
                                } ?: emptyList()
                                dbtList.addAll(dbtOtFilteredResults)

                            }
                            // New Testament part for the whole Bible (0) or the New Testament (2)
                            if ((type == 0 || type == 2)
                                && ntDamId != null) {
                                ntDamId = ntDamId.substring(0, 8)

                                val dbtNtSearchResults = searchBible(ntDamId, s)

                                val dbtNtFilteredResults = dbtNtSearchResults?.filter { result ->
                                    result.damId.subSequence(6, 7) == "N"
                                } ?: emptyList()
                                dbtList.addAll(dbtNtFilteredResults)

                            }
                            // Returns from the async block with Old Testament hits first, then New
                            // Testament hits.
                            return@async dbtList

                        }
                        // An MVersion without a versionId yields an empty result.
                        emptyList<TextSearchResult>()
                    }
                } else {
                    //offline
                    SearchQueryParser.searchByKeyword(version, keyWord, selectedBooks)?.let { ariList ->
                        val offlineList = ArrayList<TextSearchResult>()
                        for (i in 0 until ariList.size()) {
                            val searchResult = TextSearchResult()
                            searchResult.ari = ariList.get(i)
                            offlineList.add(searchResult)
                        }
                        offlineList
                    }
                }

            }.await()

            // A null result is counted as zero for the plural header text.
            countDecoration.headerText = countDecoration.context.getQuantityString(
                R.plurals.format_search_results_count, result?.size ?: 0)

            // A null or empty result switches the loading layout to its content child, and any
            // hits switch it to its extra children.
            if (result == null || result.isEmpty()) {
                loading_layout.showContentChild()

            } else {
                loading_layout.showExtraChildren()
                adapter.submitList(emptyList())
            }
            (rv_list.layoutManager as LinearLayoutManager).scrollToPosition(0)
            // The adapter is attached only when the first search finishes, so the list has none
            // before that.
            if (rv_list.adapter == null)
                rv_list.adapter = adapter
            // Submitting a null result leaves the list empty.
            adapter.submitList(result)
        }
    }
}
