/*
 * Opens the app settings screen when the bound view is clicked, then records a my-home click event
 * with code 1 through the analytics tracker.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import app.analytics.EventTracker;
import org.zalrivan.easybible.more.AppSettingsActivity;

final public class AppSettingsClickListener implements View.OnClickListener {
    public AppSettingsClickListener() {
    }

    @Override
    public final void onClick(View v) {
        int defaultIndex = UserFragment.DEFAULT_INDEX;
        com.blankj.utilcode.util.ActivityUtils.startActivity(AppSettingsActivity.class);
        EventTracker.trackMyHomeClick(1);
    }
}
