/*
 * Holds the profile screen and, on any button index, calls its logoutWithConfirm with false.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

/**
 * The sign-out button of the confirm dialog: signs out, first saving the user's data when a sync
 * is pending.
 */
final public class LogoutConfirmClickListener implements DialogInterface.OnClickListener {
    public final UserModifyProfileActivity activity;

    public LogoutConfirmClickListener(UserModifyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.logoutWithConfirm(false);
    }
}
