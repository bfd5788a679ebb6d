package org.zalrivan.easybible.easyread.detail;

import android.view.View;

/**
 * Routes a tv_make_image click to GalleryActivity.onSelectImage.
 */
public final class SelectImageClickListener extends g.b_2 {
  public final GalleryActivity activity;

  public SelectImageClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onSelectImage(view);
  }
}
