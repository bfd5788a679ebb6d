/*
 * Replaces the progress drawable of a progress bar with one resolved from the value. A SeekBar
 * also copies the old drawable's bounds onto the new one.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeProgressDrawable extends AttrType {
    public AttrTypeProgressDrawable() {
        super("progressDrawable");
    }

    @Override
    public void apply(View view, String value) {
        if (TextUtils.isEmpty(value)) {
            // Empty values exit before any resource lookup.
            return;
        }
        Drawable drawable = getDrawable(view.getContext(), value);
        if (drawable == null) {
            return;
        }

        // The bounds are copied onto the new drawable so it fills the same area as the old one at
        // once, without waiting for another layout pass.
        if (view instanceof SeekBar) {
            final ProgressBar processBar = ((ProgressBar) view);
            Rect rect = processBar.getProgressDrawable().getBounds();
            processBar.setProgressDrawable(drawable);
            // The Rect was taken from the old drawable before the swap.
            processBar.getProgressDrawable().setBounds(rect);
        } else {
            // Every view that is not a SeekBar is cast to ProgressBar, so the view must be a
            // ProgressBar.
            final ProgressBar processBar = ((ProgressBar) view);
            processBar.setProgressDrawable(drawable);
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        return getIntResourceName(value, resources);
    }
}
