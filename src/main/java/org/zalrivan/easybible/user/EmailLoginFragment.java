/*
 * Shows a dialog where a user signs in with email and password, or asks for a password-reset
 * message. loadData binds the views and keeps a stream reporting whether both fields hold text. It
 * also pre-fills the address of a stored email user and sizes the form for a tablet or a phone.
 * onViewClicked checks the input in a fixed order, then passes the login or reset request to
 * ApiManager with a callback object built around this fragment. onDestroyView releases the
 * bindings that loadData made.
 */
package org.zalrivan.easybible.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.blankj.utilcode.util.RegexUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.easyread.list.UiRunnable;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.FocusUtils;
import org.zalrivan.easybible.view.ExpandTextInputLayout;
import org.zalrivan.easybible.view.LoginButton;
import org.zalrivan.easybible.viewbible.BaseDialogFragment;
import org.lorsavan.screenadapt.ScreenAdaptKt;

import com.uber.autodispose.AutoDispose;
import app.analytics.EventTracker;
import org.zalrivan.easybible.util.ResourceUtils;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import net.melsatia.ResultCallback;

import adapt.MarginAdapt;

import io.reactivex.Observable;

import rx.textview.TextChangeEventBase;
import rx.textview.TextChangesObservable;

import retrofit2.Call;

public class EmailLoginFragment extends BaseDialogFragment {
    public static final int FLAG_NONE = 0;

    /**
     * Set by loadData; onDestroyView calls unbind on it to drop the fragment's view references.
     */
    public Unbinder unbinder;

    @BindView(R.id.et_email)
    TextInputEditText etEmail;

    @BindView(R.id.et_password)
    TextInputEditText etPassword;

    @BindView(R.id.login_button)
    LoginButton loginButton;

    @BindView(R.id.til_email)
    ExpandTextInputLayout tilEmail;

    @BindView(R.id.til_password)
    ExpandTextInputLayout tilPassword;

    @BindView(R.id.fl_progress)
    View flProgress;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    /**
     * Turns the email hint animation back on; loadData switches it off before it pre-fills the
     * address.
     */
    public static void enableHintAnimation(EmailLoginFragment fragment) {
        fragment.tilEmail.setHintAnimationEnabled(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_login_email;
    }

    @Override
    public final String getPageName() {
        return "用户登陆页";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public final void loadData() {
        // With no inflated view there is nothing to bind, so the whole setup is skipped.
        if (getView() == null) {
            return;
        }
        unbinder = ButterKnife.bind(this, getView());
        FocusUtils.setupHideKeyboard(getActivity(), getView());

        // combineLatest emits only after both fields have emitted once, then again on every
        // change. Each value is true only when both texts are non-empty, and it goes to
        // LoginButtonEnabledConsumer. The subscription is disposed at ON_DESTROY, so it does not
        // outlive the fragment.
        Observable.combineLatest(
            TextChangesObservable.create(etEmail), TextChangesObservable.create(etPassword),
            (email, password) -> !TextUtils.isEmpty(((TextChangeEventBase) email).editable()) && !TextUtils.isEmpty(((TextChangeEventBase) password).editable()))
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new LoginButtonEnabledConsumer(this));

        // Pre-fills the field only for an email user whose stored id is non-empty. The hint
        // animation is switched off first so the programmatic setText does not animate the hint.
        // The cursor is then placed after the last character.
        if (UserContext.getInstance().isEmailUser()) {
            String email = UserContext.getInstance().getUserId();
            if (!TextUtils.isEmpty(email)) {
                tilEmail.setHintAnimationEnabled(false);
                // Posting queues the runnable on the UI thread, so it runs after this method,
                // including the setText below, has returned.
                tilEmail.post(new UiRunnable(this, 1));
                etEmail.setText(email);
                etEmail.setSelection(email.length());
            }
        }

        // On tablets the form is fixed at 400 dp wide, a margin adapter is applied to the email
        // field and a cancel icon is shown. Phones get a computed top margin instead.
        if (App.instance.isTablet()) {
            if (getActivity() != null) {
                ScreenAdaptKt.getScreenAdapt(getActivity())
                        .adapt(new MarginAdapt(tilEmail, 84, 32));
            }
            ivCancel.setVisibility(View.VISIBLE);
            ivCancel.setOnClickListener(new DismissLoginFragmentsClickListener(this));

            int width = com.blankj.utilcode.util.SizeUtils.dp2px(400.0F);
            tilEmail.getLayoutParams().width = width;
            tilPassword.getLayoutParams().width = width;
            loginButton.getLayoutParams().width = width;
        } else {
            // On phones the email field is offset by a share of the screen height
            int t = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenHeight() * 0.15 - com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
                    - com.blankj.utilcode.util.SizeUtils.dp2px(56.0F));
            // Example: with a 2000 px screen, a 72 px status bar and 56 dp equal to 168 px, the
            // margin is 2000 × 0.15 − 72 − 168 = 60 px.
            ViewUtils.setMarginTop(t, tilEmail);
        }
    }

    @OnClick({R.id.login_button, R.id.iv_back, R.id.tv_find_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                String userName = etEmail.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                // Only the first failing check shows an error. A focused field is checked first so
                // the error appears where the user is typing, then email format, then a trimmed
                // password of at least 6 characters, then connectivity. Example: with focus in the
                // password field holding "abc" and an invalid email, the password error is shown.
                if (etEmail.isFocused() && !RegexUtils.isEmail(userName)) {
                    loginButton.setInteractive(true);
                    tilEmail.setError(ResourceUtils.getString(R.string.email_format_error));
                } else if (etPassword.isFocused() && pwd.length() < 6) {
                    loginButton.setInteractive(true);
                    tilPassword.setError(ResourceUtils.getString(R.string.auth_pwd_message_wrong));
                } else if (!RegexUtils.isEmail(userName)) {
                    loginButton.setInteractive(true);
                    tilEmail.setError(ResourceUtils.getString(R.string.email_format_error));
                } else if (pwd.length() < 6) {
                    loginButton.setInteractive(true);
                    tilPassword.setError(ResourceUtils.getString(R.string.auth_pwd_message_wrong));
                } else if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToast(getString(R.string.http_error_when_no_networks));
                } else {
                    // KeyboardUtils.hideSoftInput is called on both fields before the request starts, and focus is
                    // cleared from both.
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(etEmail);
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(etPassword);
                    tilEmail.clearFocus();
                    tilPassword.clearFocus();
                    // The button shows its loading state before the request starts, and
                    // LoginResultCallback receives the outcome together with this fragment.
                    loginButton.showLoading();
                    loginButton.setInteractive(true);
                    final ApiManager m = ApiManager.getInstance();

                    m.emailLogin(userName, pwd, new LoginResultCallback(this));
                }

                break;
            // The reset path only needs a non-empty trimmed email, with no format check, and a
            // connection. flProgress stays visible while the request runs.
            case R.id.tv_find_pwd:
                tilEmail.clearFocus();
                tilPassword.clearFocus();
                String email = etEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    tilEmail.setError(ResourceUtils.getString(R.string.enter_email));
                } else if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToast(ResourceUtils.getString(R.string.http_error_when_no_networks));
                } else {
                    flProgress.setVisibility(View.VISIBLE);
                    ApiManager api = ApiManager.getInstance();
                    ResultCallback callback = new EmailLoginCallback(this);
                    try {
                        // The email is encrypted before it is sent with the request
                        String encryptedEmail = CryptoUtils.encryptRsaWithKey(email,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
                        Call call = api.service.forgetPassword(encryptedEmail);
                        // The call is registered with ApiManager under the key "userForgetPwd"
                        // before it is enqueued.
                        api.registerCall("userForgetPwd", call);
                        call.enqueue(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If encryption or building the call throws, the same callback gets
                        // onFailure with a null call, so the error goes down the usual failure
                        // path.
                        callback.onFailure(null, e);
                    }
                }
                // Tracked on every tap of this link, including taps where validation fails or
                // there is no network.
                EventTracker.trackUserAction(4);
                break;
            case R.id.iv_back:
                dismiss();
                break;
            default:
                break;
        }
    }
}
