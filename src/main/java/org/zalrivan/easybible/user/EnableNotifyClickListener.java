/*
 * Dialog button handler that turns notifications on through the shared LoginManager and then
 * dismisses its dialog.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import login.LoginManager;

final public class EnableNotifyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultIndex = UserFragment.DEFAULT_INDEX;
        LoginManager.getInstance().setNotifyEnabled(true);
        dialog.dismiss();
    }
}
