/*
 * Runs when the full verification code has been entered on FindPwd2Fragment. It checks the network
 * and encrypts the code and the fragment's userId, then switches pbSwitcher to child 1 and sends
 * both to verifyResetCode. The call is registered with ApiManager under a fixed tag, and its reply
 * goes to a FindPwd2Callback that also receives the plain code.
 */
package org.zalrivan.easybible.user;

import com.blankj.utilcode.util.NetworkUtils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.VerifyCodeView;
import app.analytics.ToastHelper;

import retrofit2.Call;

public final class VerifyCodeListener implements VerifyCodeView.OnCodeEnteredListener {
    public final FindPwd2Fragment fragment;

    public VerifyCodeListener(FindPwd2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVerifyCodeEntered(String code) {
        FindPwd2Fragment fragment = this.fragment;
        // Without a connection nothing is sent and the entered code stays in the view.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.empty_page_no_network));
            return;
        }

        String verifyCode;
        String userId;
        try {
            // both values are sent encrypted with the server's RSA public key
            verifyCode = CryptoUtils.encryptRsaWithKey(code,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            userId = CryptoUtils.encryptRsaWithKey(fragment.userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
            fragment.verifyCodeView.clear();
            return;
        }

        // Child 1 is shown only after both values are encrypted, so the failure path above returns
        // without ever showing it.
        fragment.pbSwitcher.setDisplayedChild(1);
        ApiManager apiManager = ApiManager.getInstance();
        FindPwd2Callback mCallback = new FindPwd2Callback(fragment, code);
        Call mCall = apiManager.service
                .verifyResetCode(userId, verifyCode);
        // The call is registered before it is enqueued, so ApiManager holds it for the whole time
        // it is in flight.
        apiManager.registerCall("userVerifyResetCode", mCall);
        mCall.enqueue(mCallback);
    }
}
