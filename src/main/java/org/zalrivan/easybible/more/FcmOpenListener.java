/*
 * Click handler that opens FcmSettingsActivity, then reports index 1 to
 * EventTracker.trackSettingsClick.
 */
package org.zalrivan.easybible.more;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import app.analytics.EventTracker;

public final class FcmOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View ignored) {
        ActivityUtils.startActivity(FcmSettingsActivity.class);
        EventTracker.trackSettingsClick(1);
    }
}
