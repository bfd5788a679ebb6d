/*
 * Turns app bar scroll offsets into three states and calls onStateChanged only when the state
 * changes. Offset 0 is expanded, an offset at least the total scroll range is collapsed, and
 * anything between is idle. With a range of 300, offset -300 is collapsed and -120 is idle.
 * Because the state starts at IDLE, a first offset in the middle fires nothing.
 */
package org.zalrivan.easybible.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(State toolbarChangeState);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
