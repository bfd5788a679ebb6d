/*
 * Forwards each click on the white-fill button to ImageEditorActivity.onViewClicked with the
 * clicked view, after the ButterKnife base class has debounced it.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class WhiteFillClick extends DebouncingOnClickListener {
  public final ImageEditorActivity activity;

  public WhiteFillClick(ImageEditorActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void doClick(View source) {
    activity.onViewClicked(source);
  }
}
