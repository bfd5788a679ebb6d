/*
 * Dialog button handler that turns notifications off through the shared LoginManager and then
 * dismisses its dialog.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import login.LoginManager;

final public class DisableNotifyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultIndex = UserFragment.DEFAULT_INDEX;
        LoginManager.getInstance().setNotifyEnabled(false);
        dialog.dismiss();
    }
}
