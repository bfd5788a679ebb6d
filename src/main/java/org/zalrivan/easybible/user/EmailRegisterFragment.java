/*
 * Shows a dialog where a new user enters an email and password, checks them, and opens a
 * RegisterEnsureFragment dialog with both values as its arguments. loadData binds the views and
 * posts an EmailRegisterRunnable. It also sends a combined "both fields non-empty" stream to an
 * AskFragmentRefreshListener and lays out the form for a tablet or a phone. onClick checks the
 * input in the same order as the login dialog, or it opens the login dialog or closes this one.
 * onDestroyView releases the bindings made by loadData.
 */
package org.zalrivan.easybible.user;

import android.text.TextUtils;

import android.os.Bundle;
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
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.AskFragmentRefreshListener;
import org.zalrivan.easybible.util.FocusUtils;
import org.zalrivan.easybible.view.ExpandTextInputLayout;
import org.zalrivan.easybible.view.LoginButton;
import org.zalrivan.easybible.viewbible.BaseDialogFragment;
import org.lorsavan.screenadapt.ScreenAdaptKt;

import com.uber.autodispose.AutoDispose;
import org.zalrivan.easybible.util.ResourceUtils;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import app.search.DismissClickListener;

import adapt.MarginAdapt;

import io.reactivex.Observable;

import rx.textview.TextChangeEventBase;
import rx.textview.TextChangesObservable;

public class EmailRegisterFragment extends BaseDialogFragment {

    /**
     * Assigned in loadData and released in onDestroyView.
     */
    public Unbinder unbinder;

    @BindView(R.id.et_email)
    TextInputEditText etEmail;

    @BindView(R.id.til_email)
    ExpandTextInputLayout tilEmail;

    @BindView(R.id.et_password)
    TextInputEditText etPassword;

    @BindView(R.id.til_password)
    ExpandTextInputLayout tilPassword;

    @BindView(R.id.login_button)
    LoginButton loginButton;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    /**
     * Sets the button's enabled state from the Boolean; auto-unboxing makes a null argument throw
     * NullPointerException.
     */
    public static void setLoginEnabled(EmailRegisterFragment fragment, Boolean enabled) {
        fragment.loginButton.setEnabled(enabled);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_register_email;
    }

    @Override
    public final String getPageName() {
        return "用户注册页";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public final void loadData() {
        // Without an inflated view the setup is skipped entirely.
        if (getView() == null) {
            return;
        }
        unbinder = ButterKnife.bind(this, getView());
        FocusUtils.setupHideKeyboard(getActivity(), getView());

        // Posted to the root view, so it runs on the UI thread after loadData has returned.
        getView().post(new EmailRegisterRunnable(this));

        // Emits only after both fields have emitted once, then on every change, with true only
        // when both hold text. The value goes to AskFragmentRefreshListener, and the subscription
        // is disposed at ON_DESTROY.
        Observable.combineLatest(
            TextChangesObservable.create(etEmail), TextChangesObservable.create(etPassword),
            (email, password) -> !TextUtils.isEmpty(((TextChangeEventBase) email).editable()) && !TextUtils.isEmpty(((TextChangeEventBase) password).editable()))
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new AskFragmentRefreshListener(this));

        // Tablets get a 400 dp wide form, a margin adapter on the email field and a visible cancel
        // icon. Phones get a computed top margin.
        if (App.instance.isTablet()) {
            if (getActivity() != null) {
                ScreenAdaptKt.getScreenAdapt(getActivity())
                        .adapt(new MarginAdapt(tilEmail, 84, 32));
            }

            ivCancel.setVisibility(View.VISIBLE);
            ivCancel.setOnClickListener(new DismissClickListener(this, 1));

            int width = com.blankj.utilcode.util.SizeUtils.dp2px(400.0F);
            tilEmail.getLayoutParams().width = width;
            tilPassword.getLayoutParams().width = width;
            loginButton.getLayoutParams().width = width;
        } else {
            // On phones the email field is offset by a share of the screen height
            int t = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenHeight() * 0.15 - com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
                    - com.blankj.utilcode.util.SizeUtils.dp2px(56.0F));
            // Example: a 2400 px screen, an 80 px status bar and 56 dp equal to 168 px give 2400 ×
            // 0.15 − 80 − 168 = 112 px.
            ViewUtils.setMarginTop(t, tilEmail);
        }
    }

    @OnClick({R.id.login_button, R.id.iv_back, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Only the first failing check shows an error. The focused field is checked first,
                // then email format, then a password of at least 6 characters, then connectivity.
                // Registration continues only when all of them pass.
                if (etEmail.isFocused() && !RegexUtils.isEmail(etEmail.getText().toString())) {
                    loginButton.setInteractive(true);
                    tilEmail.setError(ResourceUtils.getString(R.string.email_format_error));
                } else if (etPassword.isFocused() && etPassword.getText().length() < 6) {
                    loginButton.setInteractive(true);
                    tilPassword.setError(ResourceUtils.getString(R.string.auth_pwd_message_wrong));
                } else if (!RegexUtils.isEmail(etEmail.getText().toString())) {
                    loginButton.setInteractive(true);
                    tilEmail.setError(ResourceUtils.getString(R.string.email_format_error));
                } else if (etPassword.getText().length() < 6) {
                    loginButton.setInteractive(true);
                    tilPassword.setError(ResourceUtils.getString(R.string.auth_pwd_message_wrong));
                } else if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToast(getString(R.string.http_error_when_no_networks));
                } else {
                    tilEmail.clearFocus();
                    tilPassword.clearFocus();
                    loginButton.setInteractive(true);
                    String email = etEmail.getText().toString().trim();
                    String pwd = etPassword.getText().toString().trim();
                    // The trimmed email and password go into the new dialog's arguments under the
                    // keys "email" and "pwd".
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putString("pwd", pwd);
                    final RegisterEnsureFragment fragment = new RegisterEnsureFragment();
                    fragment.setArguments(bundle);
                    fragment.showDialog(getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_login:
                // Opens the login dialog on the activity's fragment manager without dismissing
                // this one.
                new EmailLoginFragment().show2(getActivity().getSupportFragmentManager());
            default:
                break;
        }

    }
}
