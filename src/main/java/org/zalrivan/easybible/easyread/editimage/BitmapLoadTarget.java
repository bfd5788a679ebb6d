/*
 * Receives the Glide-loaded bitmap for the image editor, installs it as both the original and the
 * processed image and shows it in ivImage. It then clears the share folder in the top activity's
 * external cache and posts DeferredViewRunnable to layoutContent.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import java.io.File;

public final class BitmapLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final ImageEditorActivity activity;

    public BitmapLoadTarget(ImageEditorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap obj, @androidx.annotation.Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bitmap = obj;
        ImageEditorActivity activity = this.activity;
        // Both fields hold the same bitmap object at this point; nothing here copies it.
        activity.processedBitmap = bitmap;
        activity.originalBitmap = bitmap;
        activity.ivImage.setImageBitmap(bitmap);
        // Clear images left over from earlier shares
        try {
            // The cache path comes from whichever activity is on top, checked for null first, and
            // any failure in the delete is only printed, so the image setup still finishes.
            if (ActivityUtils.getTopActivity() != null) {
                com.blankj.utilcode.util.FileUtils.delete(new File(ActivityUtils.getTopActivity().getExternalCacheDir() + "/share"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting queues the runnable on the UI thread, so it runs after this callback returns
        // rather than inside it.
        activity.layoutContent.post(new DeferredViewRunnable(this, 0));
    }

    @Override
    public final void onLoadCleared(@androidx.annotation.Nullable android.graphics.drawable.Drawable placeholder) {
    }
}
