/*
 * Handles the reply to a verification-code request made from FindPwd2Fragment. Both paths first
 * switch pbSwitcher back to child 0. Status 1 then starts the countdown, while -1 and 0 show a
 * toast. Any other status shows nothing.
 */
package org.zalrivan.easybible.user;

import android.graphics.Color;

import net.melsatia.ResultCallback;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.UserResultData;
import org.zalrivan.easybible.view.LanguageUtils;
import app.analytics.ToastHelper;

public final class FindPwd2Callback2 extends ResultCallback {
    public final FindPwd2Fragment fragment;

    public FindPwd2Callback2(FindPwd2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String message) {
        FindPwd2Fragment fragment = this.fragment;
        // Child 0 is restored on error too, so the switcher leaves whatever child was shown while
        // the request ran.
        fragment.pbSwitcher.setDisplayedChild(0);
        ToastHelper.showToast(LanguageUtils.getString(R.string.something_went_wrong_please_try_again_later));
    }

    @Override
    public void showResult(Object result) {
        UserResultData resultData = (UserResultData) result;
        FindPwd2Fragment fragment = this.fragment;
        fragment.pbSwitcher.setDisplayedChild(0);
        try {
            int status = resultData.getStatus();
            if (status == 1) {
                // The countdown text is hidden until the countdown's first tick gives it its colour
                // back; any other status leaves the resend label as it was.
                fragment.tvCountDown.setTextColor(Color.TRANSPARENT);
                fragment.startCountDown();
            } else if (status == -1) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.param_invalid));
            } else if (status == 0) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(LanguageUtils.getString(R.string.common_failed_please_try_again));
        }
    }
}
