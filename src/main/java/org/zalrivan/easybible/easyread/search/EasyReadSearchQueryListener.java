/*
 * Handles a submitted query: it reveals the tab bar and its shadow, and runs the search in the
 * currently shown result fragment. It then stores the query on the activity and records the search
 * event; text changes are ignored.
 */
package org.zalrivan.easybible.easyread.search;

import android.view.View;

import app.analytics.EventTracker;

import com.lapism.searchView.SearchView;

/**直接搜索*/
public final class EasyReadSearchQueryListener implements SearchView.OnQueryTextListener {
    public final EasyReadSearchActivity activity;

    public EasyReadSearchQueryListener(EasyReadSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryTextChange(String newText) {
    }

    @Override
    public void onQueryTextSubmit(String query) {
        // The tab bar stays hidden until the first submit; onSaveInstanceState records its
        // visibility.
        activity.shadow.setVisibility(View.VISIBLE);
        activity.mTabLayout.setVisibility(View.VISIBLE);
        if (EasyReadSearchActivity.getCurrentFragment(activity) != null) {
            // isSubscribe false means a repeat of the query the fragment already shows is skipped.
            EasyReadSearchActivity.getCurrentFragment(activity).search(query, false, false);
        }
        // Set after the search call, so the fragment's own searchQuery and the activity's queryStr
        // match for later page-change checks.
        activity.queryStr = query;
        EventTracker.trackSearch(activity.queryStr, activity.isGallery);
    }
}
