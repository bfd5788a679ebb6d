/*
 * Slides the attached view down as the sibling app bar collapses, by up to 56 dp in pixels.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {
    public final int maxTranslationY;

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTranslationY = com.blankj.utilcode.util.SizeUtils.dp2px(56f);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With no scroll range the view is reset to 0, which also avoids dividing by zero.
        if (((AppBarLayout) dependency).getTotalScrollRange() != 0) {
            // The offset scales |top| over the range in int arithmetic: with range 200, top -100
            // and a 112 px maximum at density 2, translation is 100 * 112 / 200 = 56 px.
            child.setTranslationY(Math.abs(dependency.getTop()) * maxTranslationY / ((AppBarLayout) dependency).getTotalScrollRange());
        } else {
            child.setTranslationY(0f);
        }

        return true;
    }
}
