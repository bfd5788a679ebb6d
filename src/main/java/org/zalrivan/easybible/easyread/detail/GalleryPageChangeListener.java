/*
 * Keeps the gallery's title and position counter in step with the shown page, asks the activity
 * for more posts near the end, and saves each selected post through SearchHistoryDao. Only page
 * selection does work; both scroll callbacks are empty.
 */
package org.zalrivan.easybible.easyread.detail;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import app.search.SearchHistoryDao;

import org.zalrivan.easybible.api.entity.ModeHomeData;

public final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
  public final GalleryActivity activity;

  public GalleryPageChangeListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int pos) {
    activity.toolbarTitle.setText(activity.postList.get(activity.mPager.getCurrentItem()).getTitle());
    if (TextUtils.isEmpty(activity.category)) {
      // With no category the denominator is fixed at 1, so current item 2 shows "3/1".
      activity.indexTV.setText((activity.mPager.getCurrentItem() + 1) + "/" + 1);
    } else {
      // Otherwise the denominator is the selected post's total: item 4 with total 30 shows "5/30".
      activity.indexTV.setText((activity.mPager.getCurrentItem() + 1) + "/" + activity.postList.get(pos).getTotal());
    }

    // Load the next page once within the last few items
    if (pos > (activity.pagerAdapter.getCount() - 3)) {
      // With 20 items in the adapter this fires for positions 18 and 19, since 20 - 3 = 17.
      activity.loadNextPage();
    }
    ModeHomeData.PostListBean bean = activity.postList.get(pos);
    SearchHistoryDao.saveArticle(bean);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
