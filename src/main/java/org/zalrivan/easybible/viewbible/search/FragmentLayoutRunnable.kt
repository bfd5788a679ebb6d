package org.zalrivan.easybible.viewbible.search

import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.lapism.searchView.SearchView
import helpers.setTopOffset
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.WindowUtils

/**
 * Places the tab row below the fake status bar and the search bar.
 */
class FragmentLayoutRunnable(private val fragment: BibleSearchFragment) : Runnable {
    override fun run() {
        // On cutout screens the fake status view is sized to the height from BarUtils.getStatusBarHeight(); otherwise
        // its laid-out height is read, so this must run after layout.
        val statusHeight: Int = when (WindowUtils.hasDisplayCutout(fragment.activity)) {
            true -> {
                BarUtils.getStatusBarHeight().apply {
                    fragment.requireView().findViewById<View>(R.id.v_fake_status).layoutParams.height = this
                }
            }
            else -> {
                fragment.requireView().findViewById<View>(R.id.v_fake_status).height
            }
        }
        val llTab: LinearLayout = fragment.requireView().findViewById(R.id.ll_tab)
        // The tabs sit below both the search bar row and the status area, so both heights are
        // summed.
        setTopOffset(fragment.requireView().findViewById<SearchView>(R.id.search_view).linearLayout.height + statusHeight, llTab)

    }

}
