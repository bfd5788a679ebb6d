/*
 * A ViewPager that calls the normal ViewPager touch handling for every event but turns an
 * IllegalArgumentException from it into a plain "not handled".
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery's pager. A zoomable picture page may hand the pager a pinch whose pointers it
 * has lost; ViewPager then throws "pointerIndex out of range", which is swallowed here.
 */
public class PhotoViewViewPager extends ViewPager {

    public PhotoViewViewPager(Context context) {
        super(context);
    }

    public PhotoViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the superclass throws IllegalArgumentException, the pager does not intercept this
        // event and the child keeps it. Other exception types still propagate.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On IllegalArgumentException the event counts as not consumed, so it passes back to the
        // parent and the pager state stays as the superclass left it.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
