/*
 * Completes a login by merging the server's decrypted profile into the UserInfo given to the
 * constructor, saving it through UserContext and reporting an integer code to the listener. That
 * UserInfo is modified in place, so the caller's object holds the new fields even when saving
 * fails. Status -2 instead lowers the stored status of the matching user, and a failed request
 * reports -999.
 */
package org.zalrivan.easybible.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import net.melsatia.ApiCallback;

import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.LoginDialogResultListener;
import org.zalrivan.easybible.user.ResultCallback;
import org.zalrivan.easybible.util.CryptoUtils;

import retrofit2.Call;

public final class UserInfoCallback extends ApiCallback {
    public final UserInfo userInfo;
    public final ResultCallback callback;
    public final String userId;

    /**
     * The listener is kept under its ResultCallback type. userId is used only to match the context
     * user in the status -2 branch.
     */
    public UserInfoCallback(UserInfo userInfo, LoginDialogResultListener listener, String userId) {
        this.userInfo = userInfo;
        this.callback = listener;
        this.userId = userId;
    }

    @Override
    public final void onError(Call call, String message) {
        if (callback != null) {
            callback.onResult(-999);
        }
    }

    @Override
    public final void showResult(Object result) {
        SafeUserResultData data = (SafeUserResultData) result;
        try {
            // Decrypting and parsing happen only for status 1 or 2, so a bad payload there
            // ends in the catch and reports -1000.
            int status = data.getStatus();
            UserInfo tempUser = (status == 1 || status == 2)
                    ? GsonUtils.fromJson(CryptoUtils.decryptAes(data.getResult()), UserInfo.class) : null;
            // Statuses without a case, such as 0, report nothing to the listener.
            switch (status) {
                case 1:
                case 2:
                    UserInfo newPartial = userInfo;

                    // Copy the returned profile fields
                    if (status == 2 && tempUser != null) {
                        // Only status 2 copies the profile fields. Status 1 keeps the caller's
                        // profile and takes just the user signature from the reply.
                        newPartial.setSignature(tempUser.getSignature());
                        newPartial.setFirstName(tempUser.getFirstName());
                        newPartial.setLastName(tempUser.getLastName());
                        newPartial.setHomePage(tempUser.getHomePage());
                        newPartial.setClientId(tempUser.getClientId());
                        String avatar = tempUser.getAvatar();
                        if (!TextUtils.isEmpty(avatar)) {
                            // Relative avatar paths get the host prepended
                            if (!"http".equals(avatar.substring(0, 4).toLowerCase())) {
                                avatar = "https://host.example".concat(avatar);
                            }
                            newPartial.setAvatar(avatar);
                        }
                        newPartial.setCity(tempUser.getCity());
                    }

                    // Update user signature
                    if (tempUser != null) {
                        newPartial.setUserSignature(tempUser.getUserSignature());
                    }

                    // Set status
                    newPartial.setStatus(1);
                    // Both status 1 and status 2 end with status 1 and account type 1, unlike the
                    // account type -1 that SignatureLoginCallback stores.
                    newPartial.setAccountType(1);

                    // Save
                    if (tempUser != null && UserContext.getInstance().switchUser(newPartial)) {
                        // Succeed
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    } else {
                        // Failed
                        if (callback != null) {
                            // A null tempUser or a refused switchUser reports -1000, the same code
                            // as an exception.
                            callback.onResult(-1000);
                        }
                    }
                    break;

                case -1:
                    if (callback != null) callback.onResult(-1);
                    break;
                case -2:
                    // Update context
                    if (userId.equals(UserContext.getInstance().getUserId())) {
                        // The status changes only when the reply is about the user currently in
                        // the context: 3 becomes -1, any other status of 0 or more becomes -2 (for
                        // example 1 becomes -2), and negative statuses stay as they are.
                        if (UserContext.getInstance().getUserStatus() == 3) {
                            UserContext.getInstance().updateStatus(-1);
                        } else if (UserContext.getInstance().getUserStatus() >= 0) {
                            UserContext.getInstance().updateStatus(-2);
                        }
                    }
                    // Update UI
                    if (callback != null) {
                        // -5 is reported even when the context holds a different user and nothing
                        // was changed.
                        callback.onResult(-5);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onResult(-1000);
            }
        }
    }
}
