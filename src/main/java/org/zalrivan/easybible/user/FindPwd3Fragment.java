/*
 * Third step of password recovery: a dialog with two password fields whose submit button is
 * enabled only while both are non-empty. loadData binds the views, sizes them for tablets, wires
 * the toolbar and starts a combined text-change stream that drives setSubmitEnabled.
 * submitNewPassword sends the "userId" argument and the second field's text through
 * ApiManager.emailLogin. onSubmitResult restores the button and reports the returned code.
 * onDestroyView cancels calls tagged "userEmailLogin" and "userNewPwd".
 */
package org.zalrivan.easybible.user;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import app.analytics.FragmentNavigator;
import org.zalrivan.easybible.util.ResourceUtils;
import app.analytics.ToastHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import rx.textview.TextChangeEventBase;
import rx.textview.TextChangesObservable;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoginButton;
import org.zalrivan.easybible.viewbible.BaseDialogFragment;


public class FindPwd3Fragment extends BaseDialogFragment {

    public static final int DEFAULT_INT = 0;

    public Unbinder unbinder;
    @BindView(R.id.et_reset_pwd_1)
    EditText etResetPwd1;
    @BindView(R.id.et_reset_pwd_2)
    EditText etResetPwd2;
    @BindView(R.id.btn_new_pwd_confirm)
    LoginButton tvEnsureInputPwd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.til_new_pwd)
    TextInputLayout tilNewPwd;
    @BindView(R.id.til_repeat_pwd)
    TextInputLayout tilRenewPwd;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_find_pwd_3;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ApiManager.getInstance().cancelCalls("userEmailLogin", "userNewPwd");
        unbinder.unbind();
    }

    @Override
    public final void loadData() {
        if (getView() == null) return;
        // On tablets the root view must be a carbon.widget.LinearLayout, because the cast is unconditional.
        if (App.instance.isTablet()) {
            ((carbon.widget.LinearLayout) getView()).setCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
        }
        // Views are bound after the corner step and before any field use below.
        unbinder = ButterKnife.bind(this, getView());
        if (App.instance.isTablet()) {
            // Tablets fix the content width at 400 dp.
            llContent.getLayoutParams().width = com.blankj.utilcode.util.SizeUtils.dp2px(400.0F);
        }
        toolbar.setNavigationOnClickListener(new DispatchClickListener(this, 0));
        toolbar.setTitle(ResourceUtils.getString(R.string.bind_email_find_pwd, null));
        // combineLatest pairs the latest event from each field and maps the pair to true only if
        // both texts are non-empty. Typing in one field is therefore checked against the other
        // field's last text, and the stream ends at ON_DESTROY.
        Observable
                .combineLatest(TextChangesObservable.create(etResetPwd1), TextChangesObservable.create(etResetPwd2), (first, second) -> !TextUtils.isEmpty(((TextChangeEventBase) first).editable()) && !TextUtils.isEmpty(((TextChangeEventBase) second).editable()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(enabled -> setSubmitEnabled(this, (Boolean) enabled));
        tvEnsureInputPwd.setOnClickListener(new ResetPwdClickListener(this));
    }

    /**
     * Only etResetPwd2's text is sent as the password. getArguments() is read without a null
     * check, so the "userId" argument must be present.
     */
    public static void submitNewPassword(FindPwd3Fragment fragment,
                                         ObservableEmitter emitter) {
        ApiManager.getInstance().emailLogin(fragment.getArguments().getString("userId"),
                fragment.etResetPwd2.getText().toString(), new ResultCallbackEmitter(emitter));
    }

    public static void onSubmitResult(FindPwd3Fragment fragment, Integer code) {
        // showLabel puts the button back to its label for every code.
        fragment.tvEnsureInputPwd.showLabel();
        // Code 1 adds a success toast, and handleErrorCode still runs for every code, 1 included.
        if (code == 1) {
            ToastHelper.showToastWithIcon(LanguageUtils.getString(R.string.modify_pwd_success));
        }
        FragmentNavigator.handleErrorCode(fragment, code);
    }

    public static void setSubmitEnabled(
            FindPwd3Fragment fragment, Boolean enable) {
        // Receives each combined value, so the button tracks both fields live.
        fragment.tvEnsureInputPwd.setEnabled(enable);
    }
}
