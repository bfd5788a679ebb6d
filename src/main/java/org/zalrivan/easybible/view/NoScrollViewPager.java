/*
 * A ViewPager that takes no part in touch handling, because both touch hooks return false, and
 * that changes pages without animation when code asks for a page.
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The main screen's pager: pages change through the bottom bar only, never by swiping. */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes a gesture away from the views on its page.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming no event means a drag never starts, so swipes cannot move between pages.
        return false;
    }

    /** Jumps straight to the page, without the sliding animation across the pages between. */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
