/*
 * Provides the same Bible search screen as BibleSearchActivity, but as a fragment that builds its
 * three search tabs in childFragmentManager. It keeps its own version state (activeVersion,
 * mVersion) and query text. updateMVersion and updateVersionText push that state into the pages.
 * The fragment is also a CoroutineScope backed by a scope from ClipboardUtil.createScope. Query,
 * page-change and version-pick listeners are built with this fragment and write back into its
 * state. When the fragment becomes visible again and the global internal version has changed,
 * onHiddenChanged clears the query and switches every page to the new version.
 */
package org.zalrivan.easybible.viewbible.search

import org.zalrivan.easybible.app.Session
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.analytics.ClipboardUtil
import app.analytics.EventTracker
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import app.search.SearchHistoryDao
import ui.base.BaseActivity
import org.zalrivan.easybible.viewbible.BaseFragment
import cn.callarel.nightmodel.NightModelManager
import com.flyco.tablayout.SlidingTabLayout
import com.lapism.searchView.SearchView
import kotlinx.coroutines.CoroutineScope
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.ask.SearchRefreshListener
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.ResourceUtils.getColorWithContext
import org.zalrivan.easybible.viewbible.ChooseVersionFragment

class BibleSearchFragment : BaseFragment(), CoroutineScope {
    /** The screen name that was current before this screen took over. */
    var lastScreenName: String = ""

    /**
     * A getter, so scope is read on each access rather than during construction, when scope
     * (declared below) is not yet assigned.
     */
    override val coroutineContext get() = scope.coroutineContext

    val scope = ClipboardUtil.createScope()

    var activeVersion: Version? = AppConfig.internalVersion
    var mVersion: MVersion? = null
    var searchText: String = ""
    var onVersionChosen: (() -> Unit)? = null

    val viewPagerAdapter: FragmentTabAdapter by lazy {
            FragmentTabAdapter(childFragmentManager)
    }

    override fun initView(view: View) {
        // post() queues FragmentLayoutRunnable to run after the current layout pass of the tab
        // row.
        requireView().findViewById<LinearLayout>(R.id.ll_tab).post(FragmentLayoutRunnable(this))
        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version)
        DrawableTintUtils.applyTint(ViewUtils.getCompoundDrawables(tvVersion)[2].mutate(), getColorWithContext(R.color.color_text_primary, null))

        // Order matters: updateMVersion reads activeVersion, and updateVersionText reads both
        // values.
        activeVersion = AppConfig.internalVersion
        updateMVersion()
        updateVersionText()

        val searchView = requireView().findViewById<SearchView>(R.id.search_view)
        searchView.setVersionMargins(2000)
        searchView.setOnQueryTextListener(FragmentQueryTextListener(this))
        searchView.setOnMenuClickListener(SearchRefreshListener(this))
        searchView.setNeedRestoreInstanceState(false)
        searchView.setSearchDbKey(SearchHistoryDao.KEY_REMOTE_ONLY)
        searchView.setUp(false, true)

        // Each page gets a fresh Bundle with its type, in the adapter order All (0), New (2), Old
        // (1), which matches the activity's tab positions.
        var args = Bundle()
        args.putInt(PARAM_TYPE, 0)
        viewPagerAdapter.addFragment(
            BibleSearchPageFragment().apply { arguments = args },
            ResourceUtils.getString(R.string.bible_search_all, null)
        )
        args = Bundle()
        args.putInt(PARAM_TYPE, 2)
        viewPagerAdapter.addFragment(
            BibleSearchPageFragment().apply { arguments = args },
            ResourceUtils.getString(R.string.bible_search_new_testament, null)
        )
        args = Bundle()
        args.putInt(PARAM_TYPE, 1)
        viewPagerAdapter.addFragment(
            BibleSearchPageFragment().apply { arguments = args },
            ResourceUtils.getString(R.string.bible_search_old_testament, null)
        )

        requireView().findViewById<ViewPager>(R.id.view_pager).apply {
            addOnPageChangeListener(FragmentPageChangeListener(this@BibleSearchFragment))
            offscreenPageLimit = 2
            adapter = viewPagerAdapter
        }

        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))

        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(0)
        // The label opens the chooser through the companion function, which wires
        // fragmentVersionSelectListener to this fragment.
        requireView().findViewById<TextView>(R.id.tv_version).setOnClickListener { showVersionChooser(this) }

        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.ll_tab), true)
        // On each night-mode change, recolours the fake status bar view with the host activity's
        // statusBarColor. The host must be a BaseActivity or the cast throws.
        NightModelManager.observe(this) {
            requireView().findViewById<View>(R.id.v_fake_status).setBackgroundColor((activity as BaseActivity).statusBarColor)
        }
    }

    /**
     * In the preset branch, a local val shadows the property, hence the explicit this.mVersion.
     * The preset branch needs a non-null Session.activeVersionId, or the !! throws.
     */
    fun updateMVersion() {
        val r = activeVersion
        if (r is DBTVersionImpl) {
            mVersion = r.mVersionDBT
        } else if (Session.activeVersionId!!.startsWith("preset/")) {
            val mVersion = AppConfig.preferenceStore.getVersionByPresetName(MVersionDb.presetNameFromVersionId(Session.activeVersionId))
            this.mVersion = mVersion
        } else {
            mVersion = null
        }
    }

    fun updateVersionText() {
        // Uses view? so the label is left alone when no view exists yet; the pages still receive
        // activeVersion.
        view?.findViewById<TextView?>(R.id.tv_version)?.text = mVersion?.let {
            it.shortName
        } ?: let {
            activeVersion?.shortName
        }
        viewPagerAdapter.fragments.forEach {
            with(it as BibleSearchPageFragment) {
                version = activeVersion
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val searchView = inflater.inflate(R.layout.activity_bible_search, container, false)
        // A clickable root consumes touches, so they do not reach views under this fragment.
        searchView.isClickable = true
        return searchView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only when the view is initialized and the fragment is being shown; hiding it does
        // nothing.
        if (isViewInitialized && !hidden) {
            if (activeVersion?.shortName != AppConfig.internalVersion.shortName) {
                requireView().findViewById<SearchView>(R.id.search_view).setQuery("", true)
                requireView().findViewById<SearchView>(R.id.search_view).searchEditText.apply {
                    requestFocus()
                    isFocusableInTouchMode = true
                }
                searchText = ""
                activeVersion = AppConfig.internalVersion
                updateMVersion()
                updateVersionText()
                viewPagerAdapter.fragments.forEach {
                    with(it as BibleSearchPageFragment) {
                        version = activeVersion
                        keyWord = ""
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the tracker's current screen name before this screen's name is set.
        this.lastScreenName = EventTracker.lastScreenName
        EventTracker.setScreenName(activity, "\u8BFB\u7ECF\u641C\u7D22\u9875")
    }

    companion object {

        const val PARAM_TYPE = "type"

        /**
         * Passes the current mVersion's versionId, or an empty string when there is none. The
         * chooser is shown on the host activity's supportFragmentManager, so activity must be
         * attached or the !! throws.
         */
        fun showVersionChooser(fragment: BibleSearchFragment) {
            ChooseVersionFragment.newInstance(fragment.mVersion?.versionId ?: "").also {
                it.onVersionSelected = fragmentVersionSelectListener(fragment)
            }.show2(fragment.activity!!.supportFragmentManager)
        }
    }
}
