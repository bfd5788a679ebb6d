/*
 * Glide target that puts a font's preview bitmap into its row's ivFont view and then calls
 * selectStatus on that row.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class FontPreviewTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final ImageEditorActivity.FontAdapter.FontVH holder;

    public FontPreviewTarget(ImageEditorActivity.FontAdapter.FontVH holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap obj, @androidx.annotation.Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bitmap = obj;
        ImageEditorActivity.FontAdapter.FontVH holder = this.holder;
        holder.ivFont.setImageBitmap(bitmap);
        // selectStatus runs after the image is set and only when the load succeeds; onLoadCleared
        // does nothing.
        holder.selectStatus();
    }

    @Override
    public final void onLoadCleared(@androidx.annotation.Nullable android.graphics.drawable.Drawable placeholder) {
    }
}
