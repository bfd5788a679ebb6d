/*
 * Debounced click handler that passes a tap on the make-image view to the gallery activity's
 * onSelectImage method.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;

public final class SelectImageClickListener extends butterknife.internal.DebouncingOnClickListener {
  public final GalleryActivity activity;

  public SelectImageClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onSelectImage(view);
  }
}
