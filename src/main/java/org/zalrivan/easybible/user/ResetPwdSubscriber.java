/*
 * Source of the reset-request observable. Each subscription encrypts the verification code from
 * the fragment arguments. It then sends the user id, hashed password and encrypted code through
 * the API service, and ResetPwdCallback turns the reply into emitter events.
 */
package org.zalrivan.easybible.user;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.util.CryptoUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Call;

final public class ResetPwdSubscriber implements ObservableOnSubscribe {
    public final FindPwd3Fragment fragment;
    public final String userId;
    public final String newPwd;

    public ResetPwdSubscriber(FindPwd3Fragment fragment, String userId, String newPwd) {
        this.fragment = fragment;
        this.userId = userId;
        this.newPwd = newPwd;
    }

    @Override
    public final void subscribe(ObservableEmitter e) {
        String userId = this.userId;
        String pwd = this.newPwd;
        int defaultInt = FindPwd3Fragment.DEFAULT_INT;
        FindPwd3Fragment findPwd3Fragment = this.fragment;
        String veriCode;
        try {
            veriCode = CryptoUtils.encryptRsaWithKey(findPwd3Fragment.getArguments().getString("verifyCode"),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
        } catch (Exception ex) {
            ex.printStackTrace();
            // -1000 tells the subscriber that encryption failed, and no request is sent.
            e.onNext(-1000);
            return;
        }
        ApiManager apiManager = ApiManager.getInstance();
        ResetPwdCallback resetPwdCallback = new ResetPwdCallback(findPwd3Fragment, e);
        try {
            Call call = apiManager.service.setNewPassword(userId, pwd, veriCode);
            apiManager.registerCall("userNewPwd", call);
            call.enqueue(resetPwdCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If building or enqueueing the call throws, the exception goes to the callback's
            // onFailure with a null call instead of escaping subscribe.
            resetPwdCallback.onFailure(null, ex);
        }
    }
}
