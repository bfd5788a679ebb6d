/*
 * Saves a bitmap to the album as a JPEG and shows a toast with the outcome.
 */
package org.zalrivan.easybible.util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LanguageUtils;

/** Saving the app's images (verse cards, daily images) to the device's picture album. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Saves the image as a JPEG in the album and says whether that worked. */
    public static boolean saveToAlbum(Bitmap bitmap) {
        // A null bitmap skips the save and counts as a failure, as does save2Album returning null;
        // either way a toast shows.
        boolean saved = bitmap != null
                && com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null;
        ToastUtils.showShort(LanguageUtils.getString(saved ? R.string.image_saved : R.string.image_save_failed));
        return saved;
    }
}
