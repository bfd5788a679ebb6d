/*
 * Hosts Bible search as a full activity, with a search box, a version label and three
 * BibleSearchPageFragment tabs (All, New Testament, Old Testament) in a ViewPager. The activity
 * owns the version state (activeVersion and currentMVersion) and the last query text.
 * updateActiveMVersion and updateVersionText push that state to every page. Listener classes built
 * with this activity feed queries, page changes and version picks back into that state. onCreate
 * reuses pages that the fragment manager restored before creating any that are missing.
 * onNewIntent resets the query and the version when the global internal version has changed.
 */
package org.zalrivan.easybible.viewbible.search

import org.zalrivan.easybible.app.Session
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import app.search.SearchHistoryDao
import ui.base.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.lapism.searchView.SearchView
import intents.DetailIntents
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.user.ActivityNavigationListener
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.ResourceUtils.getColorWithContext
import org.zalrivan.easybible.viewbible.ChooseVersionFragment

class BibleSearchActivity : BaseActivity() {

    /**
     * Each of the three slots holds one page; its PARAM_TYPE is 0, 1 or 2, matching the slot name.
     */
    var fragmentAll: BibleSearchPageFragment? = null
    var fragmentOld: BibleSearchPageFragment? = null
    var fragmentNew: BibleSearchPageFragment? = null
    /**
     * Starts from the global internal version; onCreate and onNewIntent reassign it from the same
     * source.
     */
    var activeVersion: Version? = AppConfig.internalVersion
    var currentMVersion: MVersion? = null
    /**
     * The last query; the version-select listener re-runs it on the visible page.
     */
    var queryText: String = ""

    /**
     * Lazy, so the adapter is created on first use with the activity's supportFragmentManager;
     * onCreate fills it in a fixed order.
     */
    val viewPagerAdapter: FragmentTabAdapter by lazy {
        FragmentTabAdapter(supportFragmentManager)
    }

    public override fun getScreenName(): String {
        // A fixed analytics screen name; BibleSearchFragment passes the same string to
        // EventTracker.setScreenName.
        return "\u8BFB\u7ECF\u641C\u7D22\u9875"
    }

    /**
     * Back first closes an open ChooseVersionFragment in the content container. Otherwise it
     * starts the DetailIntents screen with 0 and does not call super, so the default back handling
     * does not run.
     */
    override fun onBackPressed() {
        val activeFragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if (activeFragment is ChooseVersionFragment) {
            activeFragment.dismiss()
            return
        }
        startActivity(DetailIntents.createIntent(0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bible_search)
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        DrawableTintUtils.applyTint(ViewUtils.getCompoundDrawables(tvVersion)[2].mutate(), getColorWithContext(R.color.color_text_primary, null))

        // Order matters: updateActiveMVersion reads activeVersion, and updateVersionText reads
        // both values. The adapter has no pages yet, so its page loop does nothing here.
        activeVersion = AppConfig.internalVersion
        updateActiveMVersion()
        updateVersionText()

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setVersionMargins(2000)
        searchView.setOnQueryTextListener(ActivityQueryTextListener(this))
        searchView.setOnMenuClickListener(ActivityNavigationListener(this))
        searchView.setNeedRestoreInstanceState(false)
        searchView.setSearchDbKey(SearchHistoryDao.KEY_REMOTE_ONLY)
        searchView.setUp(false, true)

        // reuse page fragments the fragment manager restored
        val currentFragments = supportFragmentManager.fragments
        // After a restore, each restored page takes the slot of the type its restored arguments
        // hold.
        if (!currentFragments.isEmpty()) {
            // Each slot takes only the first restored page whose type matches. Its arguments are
            // replaced by a fresh Bundle holding only the type, and initView runs on it. A page
            // with arguments but no type key reads 0 from getInt and fills the All slot. A page
            // with no arguments gives null and fills no slot.
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is BibleSearchPageFragment) {
                    val args = Bundle()
                    val type = fragment.arguments?.getInt(BibleSearchFragment.PARAM_TYPE)
                    if (fragmentAll == null && type == 0) {
                        fragmentAll = fragment
                        args.putInt(BibleSearchFragment.PARAM_TYPE, 0)
                        fragmentAll?.arguments = args
                        fragmentAll?.initView()
                    }
                    if (fragmentOld == null && type == 1) {
                        fragmentOld = fragment
                        args.putInt(BibleSearchFragment.PARAM_TYPE, 1)
                        fragmentOld?.arguments = args
                        fragmentOld?.initView()
                    }
                    if (fragmentNew == null && type == 2) {
                        fragmentNew = fragment
                        args.putInt(BibleSearchFragment.PARAM_TYPE, 2)
                        fragmentNew?.arguments = args
                        fragmentNew?.initView()
                    }

                }
            }
        }

        // Slots that no restored page filled get a new page. The adapter order is All, New, Old,
        // so pager position 1 holds type 2 and position 2 holds type 1.
        if (fragmentAll == null) {
            fragmentAll = BibleSearchPageFragment.newInstance(0)
        }
        if (fragmentNew == null) {
            fragmentNew = BibleSearchPageFragment.newInstance(2)
        }
        if (fragmentOld == null) {
            fragmentOld = BibleSearchPageFragment.newInstance(1)
        }
        with(viewPagerAdapter) {
            addFragment(fragmentAll, ResourceUtils.getString(R.string.bible_search_all, null))
            addFragment(fragmentNew, ResourceUtils.getString(R.string.bible_search_new_testament, null))
            addFragment(fragmentOld, ResourceUtils.getString(R.string.bible_search_old_testament, null))
        }

        findViewById<ViewPager>(R.id.view_pager).apply {
            addOnPageChangeListener(ActivityPageChangeListener(this@BibleSearchActivity))
            // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
            // destroyed on swipe.
            offscreenPageLimit = 2
            adapter = viewPagerAdapter
        }

        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById(R.id.view_pager))
        // Always opens on the All tab, whichever page was current before a restore.
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        findViewById<TextView>(R.id.tv_version).setOnClickListener(VersionChooserClickListener(this))

        val searchTabLayout: LinearLayout = findViewById(R.id.ll_tab)
        ViewUtils.setVisible(searchTabLayout, true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Resets only when the global internal version's shortName differs from the one this
        // activity holds. setQuery("", true) clears the box, and then every page gets the new
        // version and an empty keyword.
        if (activeVersion?.shortName != AppConfig.internalVersion?.shortName) {
            val searchView = findViewById<SearchView>(R.id.search_view)
            searchView.setQuery("", true)
            searchView.searchEditText.apply {
                requestFocus()
                isFocusableInTouchMode = true
            }
            queryText = ""
            activeVersion = AppConfig.internalVersion
            updateActiveMVersion()
            updateVersionText()
            viewPagerAdapter.fragments.forEach {
                with(it as BibleSearchPageFragment) {
                    version = activeVersion
                    keyWord = ""
                }
            }
        }
    }

    /**
     * currentMVersion is null if the version is neither a DBTVersionImpl nor a "preset/" id, so no
     * older value remains.
     */
    fun updateActiveMVersion() {
        // Copying the var to a local lets the is-check smart-cast it. Outside the DBTVersionImpl
        // case, Session.activeVersionId must be non-null or the !! throws NullPointerException.
        val r = activeVersion
        if (r is DBTVersionImpl) {
            currentMVersion = r.mVersionDBT
        } else if (Session.activeVersionId!!.startsWith("preset/")) {
            val mVersion = AppConfig.preferenceStore.getVersionByPresetName(MVersionDb.presetNameFromVersionId(Session.activeVersionId))
            currentMVersion = mVersion
        } else {
            currentMVersion = null
        }
    }

    /**
     * The label prefers currentMVersion's shortName and falls back to activeVersion's. Every
     * adapter page must be a BibleSearchPageFragment, or the cast throws ClassCastException.
     */
    fun updateVersionText() {
        findViewById<TextView?>(R.id.tv_version)?.text = currentMVersion?.let {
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
}
