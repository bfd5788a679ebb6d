/*
 * Confirmation dialog for email registration that shows the email from its arguments. The register
 * button calls ApiManager.emailRegister with that email, the "pwd" argument and a username taken
 * from the email, and the cancel view dismisses the dialog. The result callback restores the
 * button, passes the code to FragmentNavigator.handleErrorCode, and records a tracking event on
 * success.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.analytics.EventTracker;
import app.analytics.FragmentNavigator;

import dialog.CustomDialogFragment;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.view.LoginButton;

public class RegisterEnsureFragment extends CustomDialogFragment {
    public Unbinder unbinder;
    @BindView(R.id.btn_register)
    LoginButton loginButton;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the super call is ignored; the dialog uses its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_register_ensure, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments the email label keeps its layout text, and the register button does
        // nothing.
        if (getArguments() != null) {
            tvEmail.setText(getArguments().getString("email"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pending calls under "userEmailRegister" are cancelled once the dialog's view is gone.
        ApiManager.getInstance().cancelCalls("userEmailRegister");
    }

    @OnClick({R.id.btn_register, R.id.tv_register_cancel})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_register_cancel:
                dismiss();
                break;
            case R.id.btn_register:
                if (getArguments() != null) {
                    loginButton.showLoading();
                    // 用邮箱前缀作为用户名
                    String email = getArguments().getString("email");
                    // split("@")[0] keeps the text before the first "@", or the whole string when
                    // there is none. The email must be non-null here.
                    ApiManager.getInstance().emailRegister(email,
                            getArguments().getString("pwd"), null,
                            email.split("@")[0], null, null, new ResultCallback() {
                                @Override
                                public void onResult(final int result) {
                                    loginButton.showLabel();
                                    FragmentNavigator.handleErrorCode(RegisterEnsureFragment.this, result);
                                    // Only result 1 counts as success, and it is tracked as user
                                    // action 3.
                                    if (result == 1) {
                                        EventTracker.trackUserAction(3);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}
