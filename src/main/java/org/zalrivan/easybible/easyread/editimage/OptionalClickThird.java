/*
 * Forwards debounced clicks to ImageEditorActivity.onViewClicked with the clicked view. It is
 * attached only when the layout holds its optional raw-id view.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OptionalClickThird extends DebouncingOnClickListener {
  public final ImageEditorActivity activity;

  public OptionalClickThird(ImageEditorActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void doClick(View source) {
    activity.onViewClicked(source);
  }
}
