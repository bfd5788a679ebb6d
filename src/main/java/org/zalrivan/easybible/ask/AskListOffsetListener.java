/*
 * Restyles AskListActivity's toolbar and status bar as the app bar collapses or expands. Once the
 * bar has scrolled past a fifth of its range, the toolbar gets a solid background, a tinted
 * navigation icon and a visible title. Otherwise it is transparent, with a white icon and a hidden
 * title.
 */
package org.zalrivan.easybible.ask;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import app.analytics.ErrorReportSender;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.appbar.AppBarLayout;

public final class AskListOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final AskListActivity activity;
    /**
     * Total scroll range of the app bar, read on the first callback and kept after that; -1 means
     * it has not been read yet.
     */
    public int scrollRange;

    public AskListOffsetListener(AskListActivity activity) {
        this.activity = activity;
        this.scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        // Example: with a 500 px range the solid style applies once the absolute offset exceeds
        // 100 px; offsets are zero or negative, hence Math.abs.
        if (Math.abs(verticalOffset) > ((double) scrollRange) * 0.2) {
            activity.toolbar.getNavigationIcon().mutate().setColorFilter(activity.navIconColor, PorterDuff.Mode.SRC_IN);
            activity.toolbar.setBackgroundColor(activity.bgToolbar);
            activity.tvToolbarTitle.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.statusBarMask.setBackgroundColor(activity.statusBarColor);
            }
            // Dark status-bar icons are switched on only outside night mode, while the expanded
            // branch always turns them off.
            if (!ErrorReportSender.isNightMode()) {
                BarUtils.setStatusBarLightMode(activity.getWindow(), true);
            }

        } else {
            activity.toolbar.setBackgroundColor(Color.TRANSPARENT);
            activity.toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            activity.tvToolbarTitle.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 0x33000000 is a mostly transparent black laid over the header.
                activity.statusBarMask.setBackgroundColor(0x33000000);
            }
            BarUtils.setStatusBarLightMode(activity.getWindow(), false);
        }
    }
}
