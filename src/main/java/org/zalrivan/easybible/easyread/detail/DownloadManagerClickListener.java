/*
 * Click handler that opens the download manager screen and then records an analytics tap event
 * with code 3 and no extra data.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;

import app.analytics.EventTracker;

import org.zalrivan.easybible.user.DownloadManagerActivity;

public final class DownloadManagerClickListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    com.blankj.utilcode.util.ActivityUtils.startActivity(DownloadManagerActivity.class);
    EventTracker.trackEasyTtsTap(3, null);
  }
}
