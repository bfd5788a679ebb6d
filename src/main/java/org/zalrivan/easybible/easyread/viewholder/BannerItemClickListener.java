/*
 * Holds a T0001 view holder and a view, and acts as the page-click listener for an MZBannerView;
 * onPageClick receives the clicked view and its page position.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import com.zhouwei.mzbanner.MZBannerView;

public final class BannerItemClickListener implements MZBannerView.BannerPageClickListener {
  public final ViewHolderT0001 holder;
  public final View view;

  public BannerItemClickListener(ViewHolderT0001 holder, View view) {
    this.holder = holder;
    this.view = view;
  }

  @Override
  public void onPageClick(View clickedView, int position) {
  }
}
