package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import org.zalrivan.easybible.api.ApiManager;

/**
 * Cancels the pending avatar upload request when the dialog is cancelled.
 */
final public class UpdateAvatarCancelListener implements DialogInterface.OnCancelListener {
    public UpdateAvatarCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int defaultInt = UserModifyProfileActivity.INITIAL_VALUE;
        // The key must match the one the upload registered its call under, or nothing is
        // cancelled.
        ApiManager.getInstance().cancelCalls("updateAvatar");
    }
}
