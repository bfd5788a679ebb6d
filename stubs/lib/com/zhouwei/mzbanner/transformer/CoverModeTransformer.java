/* Stand-in for MZBanner (com.zhouwei.mzbanner): a small replacement written for this app, with only the members the app calls. */
package com.zhouwei.mzbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages beside the current one smaller and drawn under it, sliding in from its sides
 * (the pager's pages must be narrower than the pager for them to show).
 */
public class CoverModeTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    /** How far a side page is pushed in, worked out from the first pages seen; 0 means not yet. */
    public float reduceX = 0f;
    /** The page width the offsets were worked out for; 0 means not yet. */
    public float itemWidth = 0f;
    /** The position of a page at rest, read off the pager's padding; 0 means not yet. */
    public float offsetPosition = 0f;
    private final ViewPager viewPager;

    public CoverModeTransformer(ViewPager pager) {
        viewPager = pager;
    }

    @Override
    public void transformPage(View view, float position) {
        if (offsetPosition == 0f) {
            float paddingLeft = viewPager.getPaddingLeft();
            float paddingRight = viewPager.getPaddingRight();
            float width = viewPager.getMeasuredWidth();
            offsetPosition = width - paddingLeft - paddingRight <= 0 ? 0f : paddingLeft / (width - paddingLeft - paddingRight);
        }
        float current = position - offsetPosition;
        if (itemWidth == 0f) {
            itemWidth = view.getWidth();
            reduceX = (2.0f - MIN_SCALE - MIN_SCALE) * itemWidth / 2.0f;
        }
        if (current <= -1.0f) {
            view.setTranslationX(reduceX);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (current <= 1.0f) {
            float scale = (1.0f - MIN_SCALE) * Math.abs(1.0f - Math.abs(current));
            float translation = -reduceX * current;
            view.setTranslationX(translation);
            view.setScaleX(MIN_SCALE + scale);
            view.setScaleY(MIN_SCALE + scale);
            // The page nearest the centre is drawn over the others.
            view.setTranslationZ(1f - Math.abs(current));
        } else {
            view.setTranslationX(-reduceX);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
