/*
 * Forwards clicks on the bound view to the profile activity's own onClick, so the activity decides
 * what the click does.
 */
package org.zalrivan.easybible.user;

import android.view.View;

final public class ModifyProfileAvatarClickListener implements View.OnClickListener {
    public final UserModifyProfileActivity activity;

    public ModifyProfileAvatarClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        activity.onClick(v);
    }
}
