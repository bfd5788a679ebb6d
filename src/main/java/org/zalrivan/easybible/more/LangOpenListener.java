/*
 * Click handler that opens LangActivity, then reports index 0 to EventTracker.trackSettingsClick.
 */
package org.zalrivan.easybible.more;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import app.analytics.EventTracker;

public final class LangOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View ignored) {
        ActivityUtils.startActivity(LangActivity.class);
        EventTracker.trackSettingsClick(0);
    }
}
