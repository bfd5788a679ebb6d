/*
 * Debounced click handler that passes taps on the share view to the gallery activity's onShare
 * method.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;

public final class ShareClickListener extends butterknife.internal.DebouncingOnClickListener {
  public final GalleryActivity activity;

  public ShareClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onShare(view);
  }
}
