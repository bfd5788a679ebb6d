package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.l0_2;

import java.io.File;

/**
 * Glide target for the picture being edited; the loaded bitmap becomes both the working copy and
 * the original.
 */
public final class BitmapLoadTarget extends d1.f_2<Bitmap> {
    public final ImageEditorActivity activity;

    public BitmapLoadTarget(ImageEditorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void b(@NonNull Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ImageEditorActivity activity = this.activity;
        activity.sourceBitmap = bitmap;
        activity.originalBitmap = bitmap;
        activity.ivImage.setImageBitmap(bitmap);
        // Clear images left over from earlier shares
        try {
            if (l0_2.d() != null) {
                // Failures during cleanup are only logged, so a loaded image is never blocked by
                // them.
                com.blankj.utilcode.util.l_2.e(new File(l0_2.d().getExternalCacheDir() + "/share"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Later view work is posted so it runs after the content layout has been measured.
        activity.layoutContent.post(new DeferredViewRunnable(this, 0));
    }
}
