/*
 * Takes a loaded avatar bitmap and fills AskOthersActivity's header with it. An ARGB_8888 copy
 * goes into the avatar view, and a blurred version becomes the background image. The background is
 * then sized to the header's measured height, or that step is posted to run later when the header
 * has not been measured yet.
 */
package org.zalrivan.easybible.ask;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import image.CustomBitmapTarget;

import org.zalrivan.easybible.util.BitmapBlurUtils;

public final class AvatarBitmapCallback extends CustomBitmapTarget<Bitmap> {

    public final AskOthersCallback holder;

    public AvatarBitmapCallback(AskOthersCallback callback) {
        super();
        this.holder = callback;
    }

    @Override
    public void onResourceReady(@NonNull Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        // The avatar view shows a separate copy, distinct from the bitmap that is passed to blur.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        holder.activity.ivAvatar.setImageBitmap(bitmapCopy);
        Bitmap bitmapBlur = BitmapBlurUtils.blur(holder.activity, bitmap, 25, 1f);
        Drawable drawable = new BitmapDrawable(bitmapBlur);
        drawable.setBounds(0, 0, bitmapBlur.getWidth(), bitmapBlur.getHeight());
        holder.activity.ivImage.setImageDrawable(drawable);
        // Here bgColor holds the header's measured height in pixels. A value of 0 means layout has
        // not happened, so the work is posted to the header's queue instead of setting a height of
        // 0.
        holder.activity.bgColor = holder.activity.clHeader.getMeasuredHeight();
        if (holder.activity.bgColor == 0) {
            holder.activity.clHeader.post(new TapPromptRunnable(this, 0));
        } else {
            holder.activity.ivImage.getLayoutParams().height = holder.activity.bgColor;
            holder.activity.ivImage.requestLayout();
        }
    }
}
