/*
 * Result callback for the token sync request: a UserResultData with status 1 sets the tokenSynced
 * flag to true, while any other status or an error leaves the flag as it was.
 */
package org.zalrivan.easybible.fcm;

import org.zalrivan.easybible.api.entity.UserResultData;

import net.melsatia.ResultCallback;

public final class TokenSyncCallback extends ResultCallback {
    @Override
    public final void showResult(Object result) {
        UserResultData userData = (UserResultData) result;

        try {
            if (userData.getStatus() != 1) {
                return;
            }

            FcmPreferences.instance.putBoolean("tokenSynced", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void showError(String errorMessage) {
    }
}
