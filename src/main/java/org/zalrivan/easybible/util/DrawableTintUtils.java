/*
 * Tints a TextView's text and its four compound drawables with one color. Each drawable gets an
 * SRC_IN color filter, which keeps its shape and alpha but replaces its colors. The drawables are
 * then set back on the view so it uses the filtered instances.
 */
package org.zalrivan.easybible.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

public final class DrawableTintUtils {
    public static void applyTint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setTextColorAndTint(TextView view, int color) {
        view.setTextColor(color);
        Drawable[] prev;
        // From API 17 the start and end (relative) slots are read and written, so drawables placed
        // by layout direction keep their positions; older versions use left, top, right and
        // bottom.
        if (Build.VERSION.SDK_INT >= 17) {
            prev = view.getCompoundDrawablesRelative();
            applyTint(prev[0], color);
            applyTint(prev[1], color);
            applyTint(prev[2], color);
            applyTint(prev[3], color);
            view.setCompoundDrawablesRelative(prev[0], prev[1], prev[2], prev[3]);
        } else {
            prev = view.getCompoundDrawables();
            applyTint(prev[0], color);
            applyTint(prev[1], color);
            applyTint(prev[2], color);
            applyTint(prev[3], color);
            view.setCompoundDrawables(prev[0], prev[1], prev[2], prev[3]);
        }

    }
}
