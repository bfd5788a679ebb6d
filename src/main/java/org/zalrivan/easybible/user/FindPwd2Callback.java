/*
 * Handles the server's reply to the verification-code step of password recovery for a
 * FindPwd2Fragment. On failure it resets the fragment's switcher and code input. On a reply it
 * arms a 500 ms main-thread timer tied to the activity's lifetime, then either opens
 * FindPwd3Fragment carrying the user id and this code or shows an error toast, depending on the
 * status.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import net.melsatia.ResultCallback;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import app.analytics.ToastHelper;

import java.util.concurrent.TimeUnit;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.UserResultData;
import org.zalrivan.easybible.view.LanguageUtils;

public final class FindPwd2Callback extends ResultCallback {
  public final FindPwd2Fragment fragment;
  /**
   * Passed on to the next step unchanged when the status is 1.
   */
  public final String verifyCode;

  public FindPwd2Callback(FindPwd2Fragment fragment, String verifyCode) {
    this.fragment = fragment;
    this.verifyCode = verifyCode;
  }

  @Override
  public final void showError(String error) {
    // Child 0 of the switcher is shown again and the code input is emptied; the error text itself
    // is ignored in favor of a fixed message.
    fragment.pbSwitcher.setDisplayedChild(0);
    fragment.verifyCodeView.clear();
    ToastHelper.showToast(LanguageUtils.getString(R.string.fail_to_connect_to_server));
  }

  @Override
  public final void showResult(Object data) {
    UserResultData userData = (UserResultData) data;
    // The timer's consumer runs 500 ms later and is disposed if the activity reaches ON_DESTROY
    // first; the status switch below does not wait for it.
    io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
            .from(fragment.getActivity(), Lifecycle.Event.ON_DESTROY)))
        .subscribe(new CountdownEndConsumer(this));
    switch (userData.getStatus()) {
      case 1: {
        String userId = fragment.userId;
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("verifyCode", verifyCode);
        FindPwd3Fragment findPwd3Fragment = new FindPwd3Fragment();
        findPwd3Fragment.setArguments(bundle);
        findPwd3Fragment.show2(fragment.getFragmentManager());
        break;
      }
      case 0:
        ToastHelper.showToast(LanguageUtils.getString(R.string.error_email));
        break;
      case 3:
        ToastHelper.showToast(LanguageUtils.getString(R.string.error_verify_code));
        break;
      // Any status other than 0, 1 or 3, for example 2, ends up here.
      default:
        ToastHelper.showToast(LanguageUtils.getString(R.string.error_token));
        break;
    }
  }
}
