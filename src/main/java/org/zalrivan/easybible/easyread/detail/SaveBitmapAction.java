/*
 * Kotlin no-argument function that passes its captured bitmap to ImageSaveHelper.saveToGallery
 * with a null second argument and returns Unit.
 */
package org.zalrivan.easybible.easyread.detail;

import android.graphics.Bitmap;

import org.zalrivan.easybible.util.ImageSaveHelper;

public final class SaveBitmapAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final Bitmap bitmap;

  public SaveBitmapAction(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public kotlin.Unit invoke() {
    ImageSaveHelper.saveToGallery(bitmap, null);
    return kotlin.Unit.INSTANCE;
  }
}
