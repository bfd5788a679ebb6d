package org.zalrivan.easybible.easyread.detail;

import android.graphics.Bitmap;

import org.zalrivan.easybible.util.ImageSaveHelper;

/**
 * Deferred action that saves the captured bitmap when invoked.
 */
public final class SaveBitmapAction implements gb.a_2 {
  public final Bitmap bitmap;

  public SaveBitmapAction(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public Object invoke() {
    ImageSaveHelper.saveBitmap(bitmap, null);
    return null;
  }
}
