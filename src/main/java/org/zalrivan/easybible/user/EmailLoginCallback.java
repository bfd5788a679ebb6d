/*
 * Handles the reply to an email account lookup. It hides the progress overlay, then decrypts the
 * returned email and opens FindPwd1Fragment with it on status 1; any other status gets a toast
 * chosen by its code. showError and showResult both hide the overlay before anything else, so the
 * overlay comes down whichever way the request ends.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.view.View;

import net.melsatia.ResultCallback;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.UserResultData;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import app.analytics.ToastHelper;

public final class EmailLoginCallback extends ResultCallback {
    public final EmailLoginFragment loginFragment;

    public EmailLoginCallback(EmailLoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void showError(String message) {
        View view = loginFragment.flProgress;
        // The null check lets a reply that arrives while flProgress is null pass without a
        // NullPointerException.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        ToastHelper.showToast(LanguageUtils.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public void showResult(Object result) {
        UserResultData resultData = (UserResultData) result;
        View view = loginFragment.flProgress;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        try {
            int status = resultData.getStatus();
            if (status == 1) {
                String email = resultData.getUserInfo().getEmail();
                // The email comes back AES-encrypted, and only the decrypted value is handed to
                // FindPwd1Fragment under the "email" key.
                email = CryptoUtils.decryptAes(email);
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                FindPwd1Fragment fragment = new FindPwd1Fragment();
                fragment.setArguments(bundle);
                fragment.show2(loginFragment.getFragmentManager());
            } else if (status == -1) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.param_invalid));
            } else if (status == -2) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.we_cannot_find_your_account));
            } else {
                ToastHelper.showToast(LanguageUtils.getString(R.string.we_cannot_find_your_account));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
        }
    }
}
