/*
 * Refreshes the profile of a known user. On status 1 the decrypted reply becomes the stored user
 * under the given userId; other statuses map to result codes or to status downgrades in
 * UserContext. A failed request reports -999. An exception while handling the reply is only
 * printed, so the callback then gets no result.
 */
package org.zalrivan.easybible.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import net.melsatia.ApiCallback;

import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.ResultCallback;
import org.zalrivan.easybible.util.CryptoUtils;

import retrofit2.Call;

public final class UserRefreshCallback extends ApiCallback {

    public final String userId;
    public final ResultCallback callback;

    public UserRefreshCallback(String userId, ResultCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onError(Call call, String message) {
        if (callback != null) {
            callback.onResult(-999);
        }
    }

    @Override
    public final void showResult(Object result) {
        UserInfo tempUser = null;
        SafeUserResultData data = (SafeUserResultData) result;
        try {
            int status = data.getStatus();
            // Statuses other than 1, 0, -1, -2 and -3 report nothing.
            switch (status) {
                case 1:
                    // Decryption happens only in this branch, so other statuses never read the
                    // result payload.
                    tempUser = GsonUtils.fromJson(CryptoUtils.decryptAes(data.getResult()), UserInfo.class);
                    if (tempUser != null) {
                        tempUser.setSignature(tempUser.getSignature());
                        tempUser.setUserSignature(tempUser.getUserSignature());
                        tempUser.setFirstName(tempUser.getFirstName());
                        tempUser.setLastName(tempUser.getLastName());
                        String avatar = tempUser.getAvatar();
                        if (!TextUtils.isEmpty(avatar)) {
                            // Relative avatar paths get the host prepended
                            if (!"http".equals(avatar.substring(0, 4).toLowerCase())) {
                                avatar = "https://host.example".concat(avatar);
                            }
                            tempUser.setAvatar(avatar);
                        }
                        // The id from the constructor replaces any id in the reply. Status 1 and
                        // account type 1 are set the same way as in UserInfoCallback.
                        tempUser.setUserId(userId);
                        tempUser.setCity(tempUser.getCity());
                        tempUser.setStatus(1);
                        tempUser.setAccountType(1);
                    }

                    // A null parse or a refused switchUser reports -1000.
                    if (tempUser != null && UserContext.getInstance().switchUser(tempUser)) {
                        // Succeed
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    } else {
                        // Failure
                        if (callback != null) {
                            callback.onResult(-1000);
                        }
                    }
                    break;

                case 0:
                    if (callback != null) {
                        callback.onResult(0);
                    }
                    break;
                case -1:
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                    break;
                case -2:
                    // When the context user matches userId, status 3 becomes -1 and any other
                    // status of 0 or more becomes -2 (for example 0 becomes -2). -5 is reported in
                    // every case.
                    if (UserContext.getInstance().getUserId().equals(userId)) {
                        if (UserContext.getInstance().getUserStatus() == 3) {
                            UserContext.getInstance().updateStatus(-1);
                        } else if (UserContext.getInstance().getUserStatus() >= 0) {
                            UserContext.getInstance().updateStatus(-2);
                        }
                    }
                    if (callback != null) {
                        callback.onResult(-5);
                    }
                    break;
                case -3:
                    String currentUserId = UserContext.getInstance().getUserId();
                    // Status -3 reports 0 only when the context has no user; when a user is
                    // present, the callback hears nothing.
                    if (TextUtils.isEmpty(currentUserId)) {
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
