/*
 * Forwards clicks on the bound view to the profile activity's onClick, keeping the screen's click
 * handling inside the activity.
 */
package org.zalrivan.easybible.user;

import android.view.View;

final public class ModifyProfileClickListener implements View.OnClickListener {
    public final UserModifyProfileActivity activity;

    public ModifyProfileClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        activity.onClick(v);
    }
}
