/*
 * Turns a loaded ModeData into the tabbed pager of an EasyReadFragment, or restores the content
 * view when the result is empty or the request fails. On success it fills the fragment's
 * mode-to-index map and its pager adapter, with one EasyReadPageFragment per list entry, then
 * binds the pager and the tab strip. The empty-result path clears isLoading and asks ApiManager to
 * fetch modes again; the error path does the same, but fetches only when a loading layout is
 * present.
 */
package org.zalrivan.easybible.easyread.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.analytics.NetworkUtils2;
import app.tasks3.EasyReadScrollTask;

import net.melsatia.ResultCallback;

import java.util.TreeMap;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.ModeData;
import org.zalrivan.easybible.view.LoadingLayout;

public final class ModeDataCallback extends ResultCallback {
  public final EasyReadFragment fragment;

  public ModeDataCallback(EasyReadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void showResult(Object obj) {
    final ModeData data = (ModeData) obj;
    final EasyReadFragment fragment = this.fragment;
    if (fragment.loadingLayout != null) {
      fragment.loadingLayout.showExtraChildren();
    }
    fragment.modeData = data;
    final TreeMap<String, Integer> pageIndexByMode = fragment.pageIndexByMode;
    pageIndexByMode.clear();
    // A null or empty list builds no pages: the content child is shown and the method returns
    // before the pager is touched.
    if (data.getList() == null || data.getList().size() <= 0) {
      fragment.isLoading = false;
      if (fragment.loadingLayout != null) {
        fragment.loadingLayout.showContentChild();
      }
      ApiManager.getInstance().fetchModes();
      return;
    }
    for (int i = 0; i < data.getList().size(); i++) {
      String title = data.getList().get(i).getTitle();
      String mode = data.getList().get(i).getMode();
      // Index i matches the position of the fragment and title appended below, so the map gives
      // the pager position for a mode; a repeated mode keeps the later index.
      pageIndexByMode.put(mode, i);
      EasyReadPageFragment pageFragment = new EasyReadPageFragment();
      Bundle bundle = new Bundle();
      bundle.putString("mode", mode);
      pageFragment.setArguments(bundle);
      fragment.pagerAdapter.fragments.add(pageFragment);
      fragment.pagerAdapter.titles.add(title);
    }
    fragment.mViewPager.setAdapter(fragment.pagerAdapter);
    // Keeps every page alive off screen: with 4 modes the limit is 3.
    fragment.mViewPager.setOffscreenPageLimit(data.getList().size() - 1);
    fragment.tabLayout.setViewPager(fragment.mViewPager);
    // Posts the task after a 50 ms delay
    new Handler(Looper.getMainLooper()).postDelayed(new EasyReadScrollTask(this, 1), 50L);
  }

  @Override public void showError(String reason) {
    EasyReadFragment fragment = this.fragment;
    fragment.isLoading = false;
    LoadingLayout loadingLayout = fragment.loadingLayout;
    if (loadingLayout != null) {
      // The offline child is shown only when the network check fails; otherwise the content child
      // is restored.
      if (NetworkUtils2.isConnected()) {
        loadingLayout.showContentChild();
      } else {
        loadingLayout.showOfflineChild();
      }
      ApiManager.getInstance().fetchModes();
    }
  }
}
