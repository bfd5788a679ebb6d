/*
 * Handles the confirm button of the final password-reset step. When online, it encrypts the user
 * id from the fragment arguments and validates both password fields. It then runs
 * ResetPwdSubscriber followed by FindPwd3Fragment.submitNewPassword. The chain is disposed at the
 * fragment's ON_DESTROY, and every emitted code goes to ResetPwdResultConsumer.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.NetworkUtils;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import app.analytics.ToastHelper;
import animation.ResetPwdResultConsumer;
import io.reactivex.Observable;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.LanguageUtils;

final public class ResetPwdClickListener implements View.OnClickListener {
    public final FindPwd3Fragment fragment;

    public ResetPwdClickListener(FindPwd3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int defaultInt = FindPwd3Fragment.DEFAULT_INT;
        FindPwd3Fragment findPwd3Fragment = this.fragment;
        // With no connection, only a toast is shown and no field is validated.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.no_network));
        } else {
            String userId;
            try {
                userId = CryptoUtils.encryptRsaWithKey(findPwd3Fragment.getArguments().getString("userId"),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastHelper.showToast(LanguageUtils.getString(R.string.incorrect_app_version));
                // An encryption failure aborts the click with an incorrect-version toast before
                // any field is checked.
                return;
            }
            String newPwd = findPwd3Fragment.etResetPwd1.getText().toString();
            String dupPwd = findPwd3Fragment.etResetPwd2.getText().toString();
            // The focused field is checked first so the error appears where the user is typing.
            // For example, focus in the first field with 4 characters marks the new-password
            // layout, even if the second field is also wrong.
            if (findPwd3Fragment.etResetPwd1.isFocused() && newPwd.length() < 6) {
                findPwd3Fragment.tilNewPwd.setError(findPwd3Fragment.getString(R.string.register_less_6_password));
            } else if (findPwd3Fragment.etResetPwd2.isFocused() && dupPwd.length() < 6) {
                findPwd3Fragment.tilRenewPwd.setError(findPwd3Fragment.getString(R.string.register_less_6_password));
            } else if (findPwd3Fragment.etResetPwd2.isFocused() && !newPwd.equals(dupPwd)) {
                findPwd3Fragment.tilRenewPwd.setError(findPwd3Fragment.getString(R.string.reset_neq_password));
            } else if (newPwd.length() < 6) {
                findPwd3Fragment.tilNewPwd.setError(findPwd3Fragment.getString(R.string.register_less_6_password));
            } else if (dupPwd.length() < 6) {
                findPwd3Fragment.tilRenewPwd.setError(findPwd3Fragment.getString(R.string.register_less_6_password));
            } else if (!newPwd.equals(dupPwd)) {
                findPwd3Fragment.tilRenewPwd.setError(findPwd3Fragment.getString(R.string.reset_neq_password));
            } else {
                findPwd3Fragment.tilNewPwd.clearFocus();
                findPwd3Fragment.tilRenewPwd.clearFocus();
                // Only the MD5 digest of the new password reaches the request.
                String password = CryptoUtils.md5(newPwd);
                // concat subscribes to the second source only after the first completes, and
                // ResetPwdCallback completes only on status 1. Any error code therefore reaches
                // the consumer while the second step never starts.
                findPwd3Fragment.tvEnsureInputPwd.showLoading();
                ((ObservableSubscribeProxy) Observable.concat(Observable.create(new ResetPwdSubscriber(findPwd3Fragment, userId, password)), Observable.create(emitter -> FindPwd3Fragment.submitNewPassword(findPwd3Fragment, emitter)))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(findPwd3Fragment, Lifecycle.Event.ON_DESTROY))))
                        .subscribe(new ResetPwdResultConsumer(findPwd3Fragment));
            }
        }
    }
}
