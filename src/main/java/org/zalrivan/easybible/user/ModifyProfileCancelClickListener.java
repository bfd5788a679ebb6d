/*
 * Dialog button handler that asks the profile activity to log out with confirm set to true.
 * SyncDialogClickListener attaches it as the exit-directly button of its warning.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

final public class ModifyProfileCancelClickListener implements DialogInterface.OnClickListener {
    public final UserModifyProfileActivity activity;

    public ModifyProfileCancelClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        activity.logoutWithConfirm(true);
    }
}
