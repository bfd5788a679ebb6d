/*
 * Debounced click handler that passes a tap on the download view to the gallery activity's
 * onDownload method.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;

public final class DownloadClickListener extends butterknife.internal.DebouncingOnClickListener {
  public final GalleryActivity activity;

  public DownloadClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onDownload(view);
  }
}
