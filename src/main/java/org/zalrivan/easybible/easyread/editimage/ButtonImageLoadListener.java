/*
 * Glide listener for a button's image request that calls ViewUtils.setClickAlpha on the button,
 * with 0.6, only after the image has loaded.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.annotation.Nullable;

import app.analytics.ViewUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public final class ButtonImageLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    public final Button button;

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's default handling of the target.
        return false;
    }
    @Override
    public final boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ViewUtils.setClickAlpha(button, true, 0.6F);
        // Returning false lets Glide deliver the drawable to the target as usual; the alpha call
        // is the only extra step.
        return false;
    }

    public ButtonImageLoadListener(Button button) {
        this.button = button;
    }
}
