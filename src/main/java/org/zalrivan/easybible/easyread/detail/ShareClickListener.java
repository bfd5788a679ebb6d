package org.zalrivan.easybible.easyread.detail;

import android.view.View;

/**
 * Routes an iv_share click to GalleryActivity.onShare.
 */
public final class ShareClickListener extends g.b_2 {
  public final GalleryActivity activity;

  public ShareClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onShare(view);
  }
}
