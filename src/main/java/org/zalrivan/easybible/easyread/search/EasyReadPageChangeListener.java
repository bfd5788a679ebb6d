/*
 * Reacts to tab switches in the search pager. It stores in the activity's isGallery flag whether
 * the third tab is now shown. It reports the activity's current query to EventTracker only when
 * the tab being entered has not already searched that text. It then reruns the search in the
 * now-current fragment and points the search view's history at the remote or local store to match.
 */
package org.zalrivan.easybible.easyread.search;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;

import app.search.SearchHistoryDao;

/**
 * 易读 Tab 切换.
 */
public final class EasyReadPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EasyReadSearchActivity activity;

    public EasyReadPageChangeListener(EasyReadSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 is the gallery tab, because the activity adds the text, video and gallery
        // fragments to the adapter in that order.
        activity.isGallery = position == 2;

        if (!TextUtils.isEmpty(activity.queryStr)) {
            if (activity.isGallery) {
                // For the gallery tab, only its own fragment's last query counts; for tabs 0 and
                // 1, the event is tracked only when neither the text nor the video fragment
                // already holds the query.
                if (!activity.queryStr.equals(((EasyReadSearchFragment) activity.pagerAdapter.getItem(2)).searchQuery)) {
                    EventTracker.trackSearch(activity.queryStr, activity.isGallery);
                }
            } else {
                if (!activity.queryStr.equals(((EasyReadSearchFragment) activity.pagerAdapter.getItem(0)).searchQuery)
                        && !activity.queryStr.equals(((EasyReadSearchFragment) activity.pagerAdapter.getItem(1)).searchQuery)) {
                    EventTracker.trackSearch(activity.queryStr, activity.isGallery);
                }
            }
        }
        if (EasyReadSearchActivity.getCurrentFragment(activity) != null) {
            // Passing false for isSubscribe lets the fragment return early when it already shows
            // this query.
            EasyReadSearchActivity.getCurrentFragment(activity).search(activity.queryStr, false, false);
        }

        activity.mSearchView.setSearchDbKey(activity.isGallery ? SearchHistoryDao.KEY_REMOTE : SearchHistoryDao.KEY_LOCAL);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
