/*
 * Second step of password recovery: a dialog with a verification code entry view and a 120-second
 * countdown label that becomes a resend option. loadData binds the views, reads the "userId"
 * argument, sets the code view's font and completion listener, and starts the countdown.
 * startCountDown emits the remaining seconds, and updateCountDown turns each value into the
 * label's text, color and enabled state. resendCode encrypts userId, flips pbSwitcher and enqueues
 * a call tagged "userSendResetCode". onDestroyView disposes the timer and cancels that tag
 * together with "userVerifyResetCode".
 */
package org.zalrivan.easybible.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import com.uber.autodispose.AutoDispose;
import app.analytics.ToastHelper;
import app.launch.CountDownConsumer;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import config.FeatureFlags;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.detail.ClickDispatcher;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.FontUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.VerifyCodeView;
import org.zalrivan.easybible.viewbible.BaseDialogFragment;


import retrofit2.Call;

public class FindPwd2Fragment extends BaseDialogFragment {

    public static final int DEFAULT_INT = 0;

    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb_switcher)
    ViewFlipper pbSwitcher;
    @BindView(R.id.tv_find_pwd_count_down)
    TextView tvCountDown;
    @BindView(R.id.progress_bar)
    View progressBar;
    public Unbinder unbinder;

    public String userId;
    public Disposable countDownDisposable;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_find_pwd_2;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The timer is also auto-disposed at ON_DESTROY; disposing here stops ticks from reaching
        // tvCountDown after unbind has nulled it.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        ApiManager.getInstance().cancelCalls("userSendResetCode", "userVerifyResetCode");
        unbinder.unbind();
    }

    @Override
    public final void loadData() {
        if (getView() == null) return;
        // On tablets the root view is cast to carbon.widget.LinearLayout, so the tablet layout must have
        // one at its root.
        if (App.instance.isTablet()) {
            ((carbon.widget.LinearLayout) getView()).setCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
        }
        unbinder = ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }

        toolbar.setTitle(R.string.bind_email_find_pwd);

        // The typeface is loaded lazily once and cached in the shared FontUtils instance
        FontUtils fontUtils = FontUtils.SingletonHolder.INSTANCE;
        if (fontUtils.typeface == null) {
            fontUtils.typeface = Typeface.createFromAsset(App.instance.getAssets(), "fonts/Oswald-Regular.ttf");
        }
        verifyCodeView.setTypeface(fontUtils.typeface);
        verifyCodeView.setOnCompletedListener(new VerifyCodeListener(this));
        // The countdown starts as soon as the dialog loads, so the label is disabled from the
        // first tick.
        startCountDown();
        // Once the first tick disables the label, its clicks do nothing until the value 0
        // re-enables it.
        tvCountDown.setOnClickListener(new ClickDispatcher(this, 1));

        pbSwitcher.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, DEFAULT_INT));
    }

    public static void resendCode(FindPwd2Fragment fragment) {
        // The offline check comes before pbSwitcher changes, so a failed attempt leaves the screen
        // as it was.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.error_no_network));
            return;
        }
        String encryptPwd;
        try {
            // Encrypted with the server's RSA public key
            encryptPwd = CryptoUtils.encryptRsaWithKey(fragment.userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
        } catch (Exception exception) {
            exception.printStackTrace();
            // Encryption errors also return before the switcher flips, so only a toast is shown.
            ToastHelper.showToast(LanguageUtils.getString(R.string.error_msg));
            return;
        }
        // The switcher moves to child 1 only when the request is about to be sent.
        fragment.pbSwitcher.setDisplayedChild(1);
        ApiManager apiManager = ApiManager.getInstance();
        FindPwd2Callback2 callback = new FindPwd2Callback2(fragment);
        Call call = apiManager.service.sendResetCode(encryptPwd);
        apiManager.registerCall("userSendResetCode", call);
        call.enqueue(callback);
    }

    /**
     * Expects num to count down from totalSeconds - 1 to 0, as startCountDown's map produces. With
     * 120, the first value 119 sets the label to "120" and disables it. The values 118 to 1 just
     * show the number, and 0 re-enables the label with the retry text.
     */
    public static void updateCountDown(FindPwd2Fragment fragment, int totalSeconds, Long num) {
        if (num == 0) {
            // With animations on, the text goes transparent during the bounds transition and the
            // attached listener handles its color; without them, the final color is set directly.
            if (FeatureFlags.ANIMATIONS_ENABLED) {
                TransitionManager.beginDelayedTransition(fragment.pbSwitcher,
                        new ChangeBounds().addListener(new TransitionColorResetListener(fragment)));
                fragment.tvCountDown.setTextColor(Color.TRANSPARENT);
            } else {
                fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.color_white60));
            }
            // The full-width spaces pad both sides of the retry text, which makes the label wider
            // for the bounds change.
            fragment.tvCountDown.setText("　　" + fragment.getString(R.string.login_again) + "　　");
            fragment.tvCountDown.setEnabled(true);
        } else if (num == totalSeconds - 1) {
            if (FeatureFlags.ANIMATIONS_ENABLED) {
                // ResetColorListener sets color_white30 when this transition ends or is cancelled.
                TransitionManager.beginDelayedTransition(fragment.pbSwitcher,
                        new ChangeBounds().addListener(new ResetColorListener(fragment)));
                fragment.tvCountDown.setTextColor(Color.TRANSPARENT);
            } else {
                fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.color_white30));
            }
            // This shows totalSeconds rather than num, so the label reads 120 on the first tick
            // even though 119 remain.
            fragment.tvCountDown.setText(totalSeconds + "");
            fragment.tvCountDown.setEnabled(false);
        } else {
            fragment.tvCountDown.setText(num.toString());
        }
    }

    public final void startCountDown() {
        final int totalSeconds = 120;
        // Disposing any running timer first keeps a restart from leaving two timers writing to the
        // label.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        // intervalRange(1, 120, 0, 1s) emits 1 to 120 one second apart, starting at once, and the
        // map turns these into 119 down to 0. The values are delivered on the main thread and
        // disposed at ON_DESTROY.
        countDownDisposable = Observable.intervalRange(1, totalSeconds, 0, 1, TimeUnit.SECONDS)
                .map(tick -> totalSeconds - tick)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CountDownConsumer(this, 120));
    }

}
