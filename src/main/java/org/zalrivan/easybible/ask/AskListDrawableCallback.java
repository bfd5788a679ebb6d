package org.zalrivan.easybible.ask;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import image.CustomBitmapTarget;

/**
 * Receives the loaded list background, stores it on the activity and applies it.
 */
public final class AskListDrawableCallback extends CustomBitmapTarget<Drawable> {
    public final AskListActivity.BackgroundLoader parent;

    public AskListDrawableCallback(AskListActivity.BackgroundLoader parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResourceReady(@NonNull Object resource) {
        Drawable drawable = (Drawable) resource;
        parent.activity.background = drawable;
        parent.activity.applyBackgroundImage();
    }
}
