/*
 * Click handler that opens AboutActivity, then reports index 5 to EventTracker.trackSettingsClick.
 */
package org.zalrivan.easybible.more;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import app.analytics.EventTracker;

public final class AboutOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View ignored) {
        ActivityUtils.startActivity(AboutActivity.class);
        EventTracker.trackSettingsClick(5);
    }
}
