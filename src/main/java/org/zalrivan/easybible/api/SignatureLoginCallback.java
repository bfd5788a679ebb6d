/*
 * Handles the server reply to a signature-based login. It decrypts the result payload into a
 * UserInfo, then turns the status into a placeholder user stored through UserContext and a numeric
 * code for the ResultCallback. A failed request reports -999, and any exception while decrypting,
 * parsing or switching the user reports -1000. A null callback is allowed, and the user context is
 * still updated in that case.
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

public final class SignatureLoginCallback extends ApiCallback {
    public final String signature;
    public final ResultCallback callback;


    public SignatureLoginCallback(String signature, ResultCallback callback) {
        this.signature = signature;
        this.callback = callback;
    }

    @Override
    public final void onError(Call call, String message) {
        // -999 marks a failed request, kept apart from the -1000 used when a reply arrives but
        // cannot be processed.
        if (callback != null)
            callback.onResult(-999);
    }

    @Override
    public final void showResult(Object result) {
        SafeUserResultData data = (SafeUserResultData) result;
        UserInfo info;
        try {
            int status = data.getStatus();
            info = new UserInfo();
            // An empty result leaves info as a blank UserInfo, so the client id copied below is
            // whatever a new UserInfo holds. Decryption runs before the status is checked, so a
            // bad payload reports -1000 even for status -1 or -2.
            if (!TextUtils.isEmpty(data.getResult())) {
                info = GsonUtils.fromJson(CryptoUtils.decryptAes(data.getResult()), UserInfo.class);
            }

            switch (status) {
                case 1:
                    // Statuses 1 and 2 store the same placeholder: an empty user id, account type
                    // -1, status 0, the signature being logged in with, and the server's client
                    // id.
                    UserInfo tempUser = new UserInfo();
                    tempUser.setUserId("");
                    tempUser.setAccountType(-1);
                    tempUser.setStatus(0);
                    tempUser.setSignature(signature);
                    tempUser.setClientId(info.getClientId());

                    // Only status 1 turns a refused switchUser into -1000; status 2 reports 50
                    // whatever switchUser returns.
                    if (UserContext.getInstance().switchUser(tempUser)) {
                        if (callback != null) {
                            callback.onResult(50);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(-1000);
                        }
                    }
                    break;
                case 2:
                    UserInfo signatureUser = new UserInfo();
                    signatureUser.setUserId("");
                    signatureUser.setAccountType(-1);
                    signatureUser.setStatus(0);
                    signatureUser.setSignature(signature);
                    signatureUser.setClientId(info.getClientId());
                    UserContext.getInstance().switchUser(signatureUser);

                    if (callback != null) {
                        callback.onResult(50);
                    }
                    break;
                case -1:
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                    break;
                case -2:
                    String oldSign = UserContext.getInstance().getSignature();
                    // The user is replaced and -5 reported unless the stored signature is
                    // non-empty, equals this one, and the context already marks the user as
                    // disabled. In that case nothing is reported, and statuses without a case
                    // report nothing either.
                    if (TextUtils.isEmpty(oldSign) || !signature.equals(oldSign) || (signature.equals(oldSign) && !UserContext.getInstance().isDisabledUser())) {
                        UserInfo tempInfo = new UserInfo();
                        tempInfo.setUserId("");
                        tempInfo.setAccountType(-1);
                        tempInfo.setStatus(-1);
                        tempInfo.setSignature(signature);
                        UserContext.getInstance().switchUser(tempInfo);

                        if (callback != null) {
                            callback.onResult(-5);
                        }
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
