/*
 * Runs one of two deferred UI tasks, chosen by kind. Kind 0 refreshes the banner of a T0001 view
 * holder. Any other kind records an EditImageTextView's edges and size, then queues a text fit on
 * its edit field. The target is cast according to kind, so callers must pass the matching object
 * type.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.graphics.Rect;

import org.zalrivan.easybible.view.EditImageTextView;

public final class SwitchRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public SwitchRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
            ViewHolderT0001.refreshBanner((ViewHolderT0001) target);
            return;
      default:
            {
            // A non-zero kind paired with any other target type fails here with
            // ClassCastException.
            EditImageTextView editImageTextView = (EditImageTextView) target;
            int defaultValue = EditImageTextView.DEFAULT_VALUE;
            editImageTextView.right = editImageTextView.getRight(); // 获取到控件右上角的X坐标
            editImageTextView.left = editImageTextView.getLeft(); // 获取到左上角的X坐标
            editImageTextView.top = editImageTextView.getTop(); // 获取到左上角的Y坐标
            editImageTextView.getBottom(); // 获取到左下角的Y坐标
            // These bounds start at 0,0, in the view's own space, unlike the parent-relative edges
            // stored above.
            editImageTextView.boundsRect = new Rect(0, 0, editImageTextView.getWidth(), editImageTextView.getHeight());
            // The fit is posted to the edit field's queue, so it runs after the current pass.
            editImageTextView.editText.post(() ->
                    EditImageTextView.fitText(editImageTextView, true)
            );
            return;
            }
    }
  }
}
