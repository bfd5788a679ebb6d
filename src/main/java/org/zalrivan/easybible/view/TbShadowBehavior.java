/*
 * Pins the attached view to the bottom edge of a sibling AppBarLayout and draws it above the other
 * siblings.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class TbShadowBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The no-argument constructor is for code; the other is used when the behavior is named in
     * XML.
     */
    public TbShadowBehavior() {
    }

    public TbShadowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // bringToFront runs each time the coordinator asks about this dependency, which keeps the
        // view drawn above its siblings.
        if (dependency instanceof AppBarLayout) {
            child.bringToFront();
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The new top is the app bar's current y plus its height, for example -50 + 200 = 150,
            // so the view follows the bar as it scrolls.
            child.setTranslationY(dependency.getY() + dependency.getHeight());
            return true;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
