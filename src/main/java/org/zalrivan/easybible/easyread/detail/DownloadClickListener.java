package org.zalrivan.easybible.easyread.detail;

import android.view.View;

/**
 * Routes an iv_download click to GalleryActivity.onDownload.
 */
public final class DownloadClickListener extends g.b_2 {
  public final GalleryActivity activity;

  public DownloadClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onDownload(view);
  }
}
