/*
 * Handles the reply to a password-reset code request. It hides the loading indicator, and on
 * status 1 opens FindPwd2Fragment with the entered email passed as "userId". Statuses -1 and 0,
 * exceptions and showError show a toast. The success path, -1, 0 and the exception path all call
 * resetVerifyButton to restore the label on tvGetVerifyCode. A status outside 1, -1 and 0 shows no
 * toast and leaves the label as it is.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;


import net.melsatia.ResultCallback;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.UserResultData;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import app.analytics.ToastHelper;

public final class FindPwd1Callback extends ResultCallback {
    public final FindPwd1Fragment fragment;

    public FindPwd1Callback(FindPwd1Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Restores the label on the get-code view of the callback's fragment. It is shared by the
     * delayed lambda and every branch of showResult.
     */
    public static void resetVerifyButton(FindPwd1Callback callback) {
        callback.fragment.tvGetVerifyCode.showLabel();
    }

    @Override
    public void showError(String message) {
        FindPwd1Fragment fragment = this.fragment;
        DensityUtils.hideLoading(fragment.getActivity());
        fragment.tvGetVerifyCode.showLabel();
        ToastHelper.showToast(LanguageUtils.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public void showResult(Object result) {
        UserResultData resultData = (UserResultData) result;
        FindPwd1Fragment fragment = this.fragment;
        DensityUtils.hideLoading(fragment.getActivity());
        try {
            int status = resultData.getStatus();
            if (status == 1) {
                // The fragment's email field is what FindPwd2Fragment receives as its user id.
                String userId = fragment.email;
                Bundle bundle = new Bundle();
                FindPwd2Fragment findPwd2Fragment = new FindPwd2Fragment();
                bundle.putString("userId", userId);
                findPwd2Fragment.setArguments(bundle);
                findPwd2Fragment.show2(fragment.getFragmentManager());

                // The label is restored at once and again 500 ms later on the main looper, both
                // after FindPwd2Fragment has been shown.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> resetVerifyButton(this), 500L);
                resetVerifyButton(this);
            } else if (status == -1) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.param_invalid));
                resetVerifyButton(this);
            } else if (status == 0) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
                resetVerifyButton(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
            resetVerifyButton(this);
        }
    }
}
