/*
 * Hosts a bottom sheet (its first child) that moves by translationY. Vertical nested scrolls from
 * the verse list, and drags on the drag handle, shift the sheet before the list scrolls. On
 * release, settle asks SheetController to expand, collapse or dismiss. onFinishInflate must run
 * first: it finds the sheet, list, header and handle, and registers this view as their touch
 * listener. The dragging flag, set on down or move and cleared on up or cancel, decides how much
 * of each delta consumeScroll claims.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import carbon.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.DensityUtils;

public class NestParentView extends RelativeLayout implements NestedScrollingParent, View.OnTouchListener {
	/**
	 * The translationY at which the sheet is fully open: the status bar height, or 0 below API 21.
	 */
	public int peekOffset;
	public ViewGroup headerView;
	/**
	 * Drag distance in pixels from startTranslationY. Beyond it, settle follows the drag direction
	 * instead of the starting position.
	 */
	public final float flingThreshold;
	public ImageView dragHandle;;
	public boolean dragging;
	public ViewGroup sheetView;
	public SheetController sheetController;
	public RecyclerView versesList;
	/**
	 * settle compares startTranslationY with the screen height minus this value.
	 */
	public final int screenMargin;
	public final NestedScrollingParentHelper scrollHelper;
	public final int touchSlop;
	/**
	 * Raw Y at the handle's ACTION_DOWN; tells a tap from a drag.
	 */
	public float touchStartRawY;
	/**
	 * Raw Y at the last handled move; each handle move turns the difference into a scroll delta.
	 */
	public float lastRawY;
	/**
	 * Sheet translation when the current drag began; settle measures the drag from it.
	 */
	public float startTranslationY;
	/**
	 * Set once the handle has travelled past touchSlop; a release without it counts as a tap.
	 */
	public boolean moved;

	public NestParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollHelper = new NestedScrollingParentHelper(this);
		this.peekOffset = DensityUtils.getStatusBarHeight(this.getContext());
		this.screenMargin = DialogOnVersesSelected.peekHeight;
		this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
		this.touchStartRawY = 0.0F;
		this.lastRawY = 0.0F;
		this.startTranslationY = 0.0F;
		this.flingThreshold = 100.0F;
	}

	public int getScreenHeight() {
		return ScreenUtils.getScreenHeight();
	}

	/**
	 * Both fling callbacks return true and so claim every fling: the list never flings by itself,
	 * and the sheet comes to rest only through settle on release.
	 */
	public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return true;
	}

	public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return true;
	}

    /**
     * Positive dy means the finger moves up. The sheet is translated by −dy after deciding how
     * much of the delta to claim in consumed[1].
     */
    public final void consumeScroll(ViewGroup target, int dy, int[] consumed) {
        // Distance left before the sheet reaches peekOffset. For example, translation 300 and
        // peekOffset 60 give 240.
        int sheetTop = (int)(this.sheetView.getTranslationY() - (float)this.peekOffset);
        if (dy > 0) {
            // With sheetTop 240 and dy 300: while dragging, 240 is claimed and the list gets 60;
            // without a drag all 300 are claimed. In both cases the sheet moves up 240 to fully
            // open.
            if (dy >= sheetTop) {
                if (sheetTop != 0) {
                    if (this.dragging) {
                        consumed[1] = sheetTop;
                    }else{
                        consumed[1] = dy;
                    }
                    dy = sheetTop;
                }else{
                    // Sheet already fully open, so the list takes the whole delta.
                    consumed[1] = 0;
                    dy = 0;
                }
            }else{
                consumed[1] = dy;
                // Without a drag, an upward delta smaller than sheetTop is swallowed and nothing
                // moves.
                if (!this.dragging) {
                    dy = 0;
                }
            }
        }else if (!target.canScrollVertically(-1)) {
            consumed[1] = dy;
            if (!this.dragging) {
                dy = 0;
            }
        }else {
            consumed[1] = 0;
            dy = 0;
        }

        if (dy != 0) {
            // At screen height the sheet is off-screen, so any further delta dismisses it instead
            // of moving it.
            if (this.sheetView.getTranslationY() < (float)this.getScreenHeight()) {
                this.sheetView.setTranslationY(this.sheetView.getTranslationY() - (float)dy);
            } else if (this.sheetController != null) {
                this.sheetController.dismiss();
            }
        }

    }

	public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		this.consumeScroll((ViewGroup)target, dy, consumed);
	}

	public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
	}

	public final void onNestedScrollAccepted(View child, View target, int axes) {
		this.scrollHelper.onNestedScrollAccepted(child, target, axes);
	}

	public final boolean onStartNestedScroll(View child, View target, int axes) {
		// Accepts vertical nested scrolls only; 2 is the vertical scroll axis flag.
		return (axes & 2) != 0;
	}

	public final void onStopNestedScroll(View target) {
		this.scrollHelper.onStopNestedScroll(target);
	}

	/**
	 * Serves the list, the header and the handle. It always returns false, so each view still gets
	 * its events; the handle's click is therefore fired here by hand.
	 */
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!this.dragging) {
					this.dragging = true;
					this.startTranslationY = this.sheetView.getTranslationY();
				}

				// Only the handle records raw positions; the list moves the sheet through nested
				// pre-scrolls.
				if (view == this.dragHandle) {
					this.touchStartRawY = motionEvent.getRawY();
					this.lastRawY = motionEvent.getRawY();
					this.moved = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (view == this.dragHandle) {
					// A release with no move and within touchSlop of the start counts as a tap;
					// otherwise the sheet settles.
					if (!this.moved && Math.abs(this.touchStartRawY - motionEvent.getRawY()) < (float)this.touchSlop) {
						this.dragHandle.performClick();
					} else if (this.dragging) {
						this.settle();
					}

					this.touchStartRawY = 0.0F;
					this.lastRawY = 0.0F;
				} else if (this.dragging) {
					this.settle();
				}

				this.dragging = false;
				this.moved = false;
				this.startTranslationY = 0.0F;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!this.dragging) {
					this.dragging = true;
					this.startTranslationY = this.sheetView.getTranslationY();
				}

				if (view == this.dragHandle && Math.abs((int)(this.touchStartRawY - motionEvent.getRawY())) > this.touchSlop) {
					this.moved = true;
					// The delta is lastRawY minus the current raw Y, so it has the nested-scroll
					// sign. For example, going from 500 to 480 gives 20, upward. headerView stands
					// in as the target for the downward check, and a scratch array takes the
					// consumed values.
					this.consumeScroll(this.headerView, (int)(this.lastRawY - motionEvent.getRawY()), new int[2]);
					this.lastRawY = motionEvent.getRawY();
				}
		}

		return false;
	}

	/**
	 * Does nothing unless a controller exists and reports the sheet as expanded. Example with
	 * screen height 2000, screenMargin 400 and peekOffset 60. A drag down by more than 100
	 * dismisses if the drag started at or below 1600, otherwise collapses. A drag up by more than
	 * 100 expands if it started at or above 1600, otherwise collapses. Shorter drags go by the
	 * start position: below 830 expand, below 1800 collapse, otherwise dismiss.
	 */
	public final void settle() {
		if (this.sheetController != null && this.sheetController.isExpanded()) {
			// Truncated to whole pixels before comparing with the threshold.
			float scrolled = (float)((int)(this.sheetView.getTranslationY() - this.startTranslationY));
			if (scrolled > this.flingThreshold) {
				if (this.startTranslationY >= (float)(this.getScreenHeight() - this.screenMargin)) {
					this.sheetController.dismiss();
				}else{
					this.sheetController.collapse();
				}
			} else if (scrolled < -this.flingThreshold) {
				if (this.startTranslationY <= (float)(this.getScreenHeight() - this.screenMargin)) {
					this.sheetController.expand();
				}else{
					this.sheetController.collapse();
				}
			} else if (this.startTranslationY < ((float)(this.getScreenHeight() - this.screenMargin) + (float)this.peekOffset) / 2.0F) {
				this.sheetController.expand();
			} else if (this.startTranslationY < (float)this.getScreenHeight() - (float)this.screenMargin / 2.0F) {
				this.sheetController.collapse();
			} else {
				this.sheetController.dismiss();
			}
		}

	}

	/**
	 * On tablets, when the sheet is not fully open, shifts it by the navigation bar height plus
	 * the app height minus the app width, measured after the change. That amount is negative when
	 * the app area is wider than it is tall.
	 */
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (App.instance.isTablet()) {
			if (this.sheetView != null && this.sheetView.getTranslationY() != (float)this.peekOffset) {
				int sizeDiff = ScreenUtils.getAppScreenHeight() - ScreenUtils.getAppScreenWidth();
				float offset = DensityUtils.getNavigationBarHeight(this.getContext()) + sizeDiff;
				this.sheetView.setTranslationY(this.sheetView.getTranslationY() + offset);
			}
		}

	}

	public final void onFinishInflate() {
		super.onFinishInflate();
		// The first child must be the sheet. findViewById returns null for a missing id, so the
		// calls below would then throw.
		this.sheetView = (ViewGroup)this.getChildAt(0);
		this.versesList = this.findViewById(R.id.id_verses_stub);
		this.headerView = this.findViewById(R.id.id_header);
		this.dragHandle = this.findViewById(R.id.id_drag_handler);
		this.versesList.setNestedScrollingEnabled(true);
		this.versesList.setOnTouchListener(this);
		this.headerView.setOnTouchListener(this);
		this.dragHandle.setOnTouchListener(this);
		// Below API 21 the sheet opens to the very top.
		if (Build.VERSION.SDK_INT < 21) {
			this.peekOffset = 0;
		}

	}

	/**
	 * With no controller, settle does nothing and an off-screen sheet is not dismissed.
	 */
	public void setDialogInterface(NestParentView.SheetController sheetController) {
		this.sheetController = sheetController;
	}

	/**
	 * The only way this view changes the sheet's state; isExpanded decides whether settle acts at
	 * all.
	 */
	public interface SheetController {
		void expand();

		void collapse();

		boolean isExpanded();

		void dismiss();
	}
}
