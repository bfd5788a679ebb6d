/*
 * Keeps AskListActivity's status-bar mask above its siblings by bringing it to the front after
 * every global layout pass of the observed tree.
 */
package org.zalrivan.easybible.ask;

import android.view.ViewTreeObserver;

public final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AskListActivity activity;

    public ToolbarLayoutListener(AskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.statusBarMask.bringToFront();
    }
}
