package org.zalrivan.easybible.easyread.detail;

import android.view.View;

import analytics.Tracker;

import org.zalrivan.easybible.user.DownloadManagerActivity;

/**
 * Opens DownloadManagerActivity and records the tap with tracker code 3.
 */
public final class DownloadManagerClickListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    com.blankj.utilcode.util.b_2.e(DownloadManagerActivity.class);
    Tracker.trackEasyTtsTap(3, null);
  }
}
