package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Glide target that shows a font preview in its row and then refreshes the row's selection state.
 */
public final class FontPreviewTarget extends d1.f_2<Bitmap> {
    public final ImageEditorActivity.FontAdapter.FontVH holder;

    public FontPreviewTarget(ImageEditorActivity.FontAdapter.FontVH holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void b(@NonNull Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ImageEditorActivity.FontAdapter.FontVH holder = this.holder;
        holder.ivFont.setImageBitmap(bitmap);
        holder.selectStatus();
    }
}
