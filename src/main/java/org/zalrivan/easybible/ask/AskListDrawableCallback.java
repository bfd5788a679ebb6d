/*
 * Receives a loaded Drawable from the image loader, stores it as the list activity's header
 * background and then asks the activity to fit the header image to it.
 */
package org.zalrivan.easybible.ask;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import image.CustomBitmapTarget;

public final class AskListDrawableCallback extends CustomBitmapTarget<Drawable> {
    public final AskListActivity activity;

    public AskListDrawableCallback(AskListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource) {
        Drawable drawable = (Drawable) resource;
        activity.background = drawable;
        activity.fitHeaderImage();
    }
}
