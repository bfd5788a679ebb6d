/*
 * Switches AskOthersActivity's header between a solid and a transparent toolbar style as the app
 * bar scrolls, using a threshold of one fifth of the cached total scroll range. The solid style
 * tints the navigation icon with headerColor, shows the title and sets the window's status-bar
 * colour. The transparent style uses a white icon, hides the title and hands status-bar colouring
 * to WindowUtils.
 */
package org.zalrivan.easybible.ask;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import app.analytics.ErrorReportSender;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.appbar.AppBarLayout;

import org.zalrivan.easybible.util.WindowUtils;

public final class AskOthersOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final AskOthersActivity activity;
    /**
     * Stays -1 until the first offset callback reads the app bar's total scroll range; it is not
     * read again after that.
     */
    public int scrollRange;

    public AskOthersOffsetListener(AskOthersActivity activity) {
        this.activity = activity;
        scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        if (Math.abs(verticalOffset) > (double) scrollRange * 0.2) {
            activity.toolbar.getNavigationIcon().mutate().setColorFilter(activity.headerColor, PorterDuff.Mode.SRC_IN);
            activity.toolbar.setBackgroundColor(activity.bgToolbar);
            activity.tvToolbarTitle.setVisibility(View.VISIBLE);

            // API 21–22 can colour the status bar but cannot draw dark status-bar icons, so light
            // mode is enabled only on 23 and above, and only outside night mode. Below 21 the
            // status bar is left unchanged here.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22) {
                activity.getWindow().setStatusBarColor(activity.statusBarColor);
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (!ErrorReportSender.isNightMode()) {
                    BarUtils.setStatusBarLightMode(activity.getWindow(), true);
                }
                activity.getWindow().setStatusBarColor(activity.statusBarColor);
            }
        } else {
            activity.toolbar.setBackgroundColor(Color.TRANSPARENT);
            activity.toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            activity.tvToolbarTitle.setVisibility(View.GONE);

            WindowUtils.setStatusBarColor(activity, 0x33000000, activity.toolbar);
            BarUtils.setStatusBarLightMode(activity.getWindow(), false);
        }
    }

}
