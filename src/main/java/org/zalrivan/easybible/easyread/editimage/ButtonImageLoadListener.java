package org.zalrivan.easybible.easyread.editimage;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.annotation.Nullable;

import app.analytics.ViewUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Glide listener that makes the button respond with lowered opacity on press once its image has
 * loaded; a failed load leaves it unchanged.
 */
public final class ButtonImageLoadListener implements c1.e_2<Drawable> {
    public final Button button;

    @Override
    public final void g(@Nullable GlideException e, Object model, d1.h_2 target) {
    }
    @Override
    public final void h(Object resource, Object model, d1.h_2 target, DataSource dataSource) {
        ViewUtils.setClickAlpha(button, true, 0.6F);
    }

    public ButtonImageLoadListener(Button button) {
        this.button = button;
    }
}
