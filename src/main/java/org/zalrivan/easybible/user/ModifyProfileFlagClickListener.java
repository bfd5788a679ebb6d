/*
 * Dialog button handler that logs the user out through the profile activity, passing the boolean
 * fixed at construction. This lets one class serve buttons that differ only in that flag.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

final public class ModifyProfileFlagClickListener implements DialogInterface.OnClickListener {
    public final UserModifyProfileActivity activity;
    public final boolean flag;

    public ModifyProfileFlagClickListener(UserModifyProfileActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        activity.logoutUser(flag);
    }
}
