/*
 * Handles a click in one of two ways, chosen by kind. With kind 0, target is treated as a
 * ViewBibleFragment and the BibleSearchFragment is brought up over the activity. With any other
 * value, target is treated as a VersionCompareTextAdapter and the click is forwarded to its
 * recycler view's onItemRVClick callback. The cast fails if target and kind do not match.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareTextAdapter

class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val vbf = target as ViewBibleFragment
                var searchFragment: BibleSearchFragment? = null
                // Scans every fragment in the activity's manager and keeps the last
                // BibleSearchFragment it finds, so an existing instance is reused instead of a
                // second one being added.
                for (f in vbf.activity!!.supportFragmentManager.fragments) {
                    if (f is BibleSearchFragment) {
                        searchFragment = f
                    }
                }
                if (searchFragment == null) {
                    try {
                        searchFragment = BibleSearchFragment::class.java.newInstance()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Reassigned on each click, so choosing a version clears the verse selection of
                // the fragment that opened the search.
                searchFragment!!.onVersionChosen = { vbf.clearVerseSelection() }
                if (searchFragment.isAdded) {
                    vbf.activity!!.supportFragmentManager
                            .beginTransaction()
                            .show(searchFragment)
                            .commit()
                } else {
                    // Adds the fragment over android.R.id.content, the activity's root content
                    // view, tagged with its class's simple name.
                    vbf.activity!!.supportFragmentManager
                            .beginTransaction()
                            .add(android.R.id.content, searchFragment, searchFragment.javaClass.simpleName)
                            .commit()
                }
                vbf.setSystemUiVisible(false)
            }
            else -> {
                val vcta = target as VersionCompareTextAdapter
                val recyclerView = vcta.mRecyclerView
                recyclerView.onItemRVClick?.invoke(recyclerView)
            }
        }
    }
}
