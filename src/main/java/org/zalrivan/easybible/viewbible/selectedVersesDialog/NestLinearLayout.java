/*
 * A LinearLayout that takes part in vertical nested scrolling without consuming any of it. While a
 * finger is dragging, it forwards a child's pre-scroll deltas to preScrollListener. It replays a
 * child's fling through its own Scroller and FlingRunnable, so deltas keep arriving after release.
 * When leftRightListener is set, it intercepts mostly horizontal moves and reports them as left or
 * right swipes. Swipe handling spans two calls: onInterceptTouchEvent sets swipeState, and
 * onTouchEvent fires the callback and resets it.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import com.blankj.utilcode.util.SizeUtils;

import org.zalrivan.easybible.view.TwofingerLinearLayout;

public class NestLinearLayout extends LinearLayout implements NestedScrollingParent {
	
	public interface PreScrollListener {
		void onPreScroll(int dy);
	}

	public interface FingerSwipeListener {
		void onSwipeLeft();
		void onSwipeRight();
	}

	public final NestedScrollingParentHelper scrollHelper;
	/**
	 * Scroller Y at the previous fling step; set to 0 when a fling starts and when it ends.
	 */
	public int lastScrollY;
	public final Scroller scroller;
	/**
	 * True only from onNestedPreFling until the first fling step, which it keeps from reporting.
	 */
	public boolean flinging;
	public final FlingRunnable flingRunnable;
	public final int flingDelay;
	public PreScrollListener preScrollListener;
	public final boolean swipeEnabled;
    public final int touchSlop;
    /**
     * Set once the nested-scroll target has moved more than touchSlop from ACTION_DOWN; cleared on
     * up or cancel. Pre-scroll deltas are forwarded only while it is true.
     */
    public boolean dragging;
    public float downRawY;
    /**
     * 48dp in pixels. Horizontal travel beyond it is a swipe, provided vertical travel stays under
     * half of it.
     */
    public final float swipeThreshold;
    /**
     * An x of Float.MIN_VALUE marks the current gesture as no longer a swipe candidate.
     */
    public final PointF touchDownPoint;
    public TwofingerLinearLayout.State swipeState;
    
	public NestLinearLayout.FingerSwipeListener leftRightListener;

	public NestLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.scrollHelper = new NestedScrollingParentHelper(this);
		this.lastScrollY = 0;
		this.flinging = false;
		this.swipeEnabled = true;
		this.swipeThreshold = SizeUtils.dp2px(48.0F);
		this.touchDownPoint = new PointF();
		this.swipeState = TwofingerLinearLayout.State.none;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.scroller = new Scroller(context, null, true);
		this.flingRunnable = new FlingRunnable(this);
		// One step about every 16 ms, roughly once per frame at 60 Hz.
		this.flingDelay = 16;
		this.dragging = false;
	}

	public final void computeScroll() {
		super.computeScroll();
	}

	/**
	 * False leaves the fling to the child.
	 */
	public final boolean onNestedFling(View v, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	/**
	 * Starts a parallel fling only to measure motion; returning false lets the child fling as
	 * usual.
	 */
	public final boolean onNestedPreFling(View v, float velocityX, float velocityY) {
		// Drops any fling still running, so the new one starts from zero.
		this.scroller.forceFinished(true);
		this.scroller.abortAnimation();
		// Starts at 0 with Y bounds spanning the whole int range, so only the velocity limits the
		// replay.
		this.scroller.fling(0, 0, 0, (int)velocityY, 0, 0, -2147483648, 2147483647);
		this.flinging = true;
		this.lastScrollY = 0;
		if (this.scroller.computeScrollOffset()) {
			this.postDelayed(this.flingRunnable, (long)this.flingDelay);
		}

		return false;
	}

	/**
	 * Any new pre-scroll stops the replayed fling, which makes the next FlingRunnable step reset
	 * and stop. consumed is never written, so the child keeps the whole delta.
	 */
	public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		this.scroller.forceFinished(true);
		if (this.preScrollListener != null) {
			// Deltas before touchSlop is crossed are not forwarded; with no listener, the method
			// only stops the fling.
			if (!this.dragging) {
				return;
			}

			this.preScrollListener.onPreScroll(dy);
		}

	}

	public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
	}

	public final void onNestedScrollAccepted(View child, View target, int axes) {
		this.scrollHelper.onNestedScrollAccepted(child, target, axes);
		if (target != null) {
			// Installed on the target each time a nested scroll is accepted, replacing the
			// target's earlier touch listener. It always returns false, so the target still
			// handles its own events.
			target.setOnTouchListener(new View.OnTouchListener() {
				public final boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:{
							NestLinearLayout.this.downRawY = event.getRawY();
							return false;
						}
						case MotionEvent.ACTION_MOVE:{
							// Raw Y is in screen coordinates, so the distance is measured from
							// where the finger went down on screen.
							if(Math.abs(event.getRawY() - NestLinearLayout.this.downRawY) > NestLinearLayout.this.touchSlop){
								NestLinearLayout.this.dragging = true;
							}
							return false;
						}
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:{
							NestLinearLayout.this.dragging = false;
							return false;
						}
					}

					return false;
				}
			});
		}

	}

	public final boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		// Accepts vertical nested scrolls only; 2 is the vertical scroll axis flag.
		return (nestedScrollAxes & 2) != 0;
	}

	public final void onStopNestedScroll(View target) {
		this.scrollHelper.onStopNestedScroll(target);
	}

    /**
     * After interception returns true, the gesture arrives here. A pending swipe fires its
     * callback once and resets to none; any other state is reset, and default handling follows.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if(leftRightListener == null){
            return super.onTouchEvent(event);
        }else{
        	if(swipeState == TwofingerLinearLayout.State.onefinger_left){
        		leftRightListener.onSwipeLeft();
        		swipeState = TwofingerLinearLayout.State.none;
        		return true;
        	}else if(swipeState == TwofingerLinearLayout.State.onefinger_right){
        		leftRightListener.onSwipeRight();
        		swipeState = TwofingerLinearLayout.State.none;
        		return true;	
				
        	}
        	this.swipeState = TwofingerLinearLayout.State.none;
        	return super.onTouchEvent(event);
        }
    }

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if(leftRightListener == null){
			return super.onInterceptTouchEvent(ev);
		}else{
			switch(ev.getAction()){
				case MotionEvent.ACTION_DOWN:{
					touchDownPoint.x = ev.getX();
					touchDownPoint.y = ev.getY();
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					// Once the point is cleared, every later move is ignored until the next
					// ACTION_DOWN records a fresh point.
					if(touchDownPoint.x!= Float.MIN_VALUE){
						float dx = ev.getX() - touchDownPoint.x;
						float dy = Math.abs(ev.getY() - touchDownPoint.y);
						if(swipeEnabled && dx > swipeThreshold && dy < 0.5f*swipeThreshold){
							swipeState = TwofingerLinearLayout.State.onefinger_right;
							return true;
						}else if(swipeEnabled && dx < -swipeThreshold && dy < 0.5f*swipeThreshold){
							swipeState = TwofingerLinearLayout.State.onefinger_left;
							return true;
						}else if(dy > swipeThreshold){
							// 这个方向已经不可能出现线性层左右滑动的情况了，所以不再分派这个事件了
							touchDownPoint.x = Float.MIN_VALUE;
							return false;
						}
					}
					break;		
				}
			}
			return false;
		}
	}

	/**
	 * A non-null listener turns on swipe interception; null restores default touch handling.
	 */
	public void setLeftRightListener(NestLinearLayout.FingerSwipeListener listener) {
		leftRightListener = listener;
	}

	public void setPreScrollListener(NestLinearLayout.PreScrollListener listener) {
		preScrollListener = listener;
	}

}
