/*
 * An image button whose arrow flips by rotating to 0 or 180 degrees. The constructor supplies a
 * default toggle drawable and a background from the theme.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatImageView;

import org.zalrivan.easybible.util.ResourceUtils;

public class RotateButton extends AppCompatImageView {
    public boolean expanded = false;
    public RotateAnimation expandAnimation;

    public RotateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The rotation is set at once, with no animation.
     */
    public void setExpand(boolean expand) {
        if (expand) {
            setRotation(180.f);
        } else {
            setRotation(0.f);
        }

        if (expanded) {
            if (expandAnimation != null) {
                expandAnimation.cancel();
            }
        }
    }

    public RotateButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        // An image set in XML is kept; a default drawable is set only when none is present.
        if (getDrawable() == null) {
            setImageResource(org.zalrivan.easybible.R.drawable.recent_toggle_button);
        }

        // The action-bar item background is used only when the view is clickable on API 21 and up;
        // otherwise the background is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isClickable()) {
            setBackground(ResourceUtils.getDrawableWithContext(R.attr.actionBarItemBackground, context));
        } else {
            setBackground(null);
        }
    }
}
