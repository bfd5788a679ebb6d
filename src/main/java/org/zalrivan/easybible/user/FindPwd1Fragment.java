/*
 * First step of password recovery: a dialog that shows the email passed in the "email" argument.
 * sendResetCode encrypts that stored email with the embedded public key, turns the confirm button
 * into its loading state and enqueues a server call registered under the "userSendResetCode" tag.
 * onDestroyView cancels that same tag before unbinding, so the tag strings in both places must
 * stay equal. loadData must run after the view exists, because it binds the fields that
 * sendResetCode later reads.
 */
package org.zalrivan.easybible.user;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.more.SettingsClickListener;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoginButton;
import org.zalrivan.easybible.viewbible.BaseDialogFragment;

import app.analytics.ToastHelper;


import retrofit2.Call;

public class FindPwd1Fragment extends BaseDialogFragment {

    public static final int DEFAULT_INT = 0;

    @BindView(R.id.tv_bind_email)
    TextView tvBindEmail;
    @BindView(R.id.btn_confirm)
    LoginButton tvGetVerifyCode;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    public Unbinder unbinder;

    public String email;

    @Override
    public final String getPageName() {
        return "用户获取验证码页";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_find_pwd_1;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ApiManager.getInstance().cancelCalls("userSendResetCode");
        unbinder.unbind();
    }

    @Override
    public final void loadData() {
        if (getView() == null) return;
        // Corners are rounded only when the tablet root really is a carbon LinearLayout; any other
        // root is left unchanged.
        if (App.instance.isTablet() && getView() instanceof carbon.widget.LinearLayout) {
            ((carbon.widget.LinearLayout) getView()).setCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
        }
        // Binding has to come before any field use below, since the fields are null until then.
        unbinder = ButterKnife.bind(this, getView());
        if (App.instance.isTablet()) {
            // Tablets get a fixed 400 dp content width, converted to pixels for the current
            // density.
            llContent.getLayoutParams().width = com.blankj.utilcode.util.SizeUtils.dp2px(400.0F);
        }
        if (getArguments() != null) {
            email = getArguments().getString("email");
        }

        toolbar.setTitle(R.string.bind_email_find_pwd);

        tvGetVerifyCode.setOnClickListener(new SettingsClickListener(this, 1));

        // With no arguments email stays null, and the label is set to null, which shows as empty
        // text.
        tvBindEmail.setText(email);
    }

    public static void sendResetCode(FindPwd1Fragment fragment) {
        // The offline check returns before the button starts loading, so there is nothing to undo.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.error_no_network));
            return;
        }
        fragment.tvGetVerifyCode.showLoading();
        String encryptPwd;
        try {
            // Encrypted with the server's RSA public key
            encryptPwd = CryptoUtils.encryptRsaWithKey(fragment.email,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
            // On an encryption failure the loading state set above is switched back to the label
            // before the error toast.
            fragment.tvGetVerifyCode.showLabel();
            ToastHelper.showToast(LanguageUtils.getString(R.string.error_msg));
            return;
        }
        ApiManager apiManager = ApiManager.getInstance();
        FindPwd1Callback callback = new FindPwd1Callback(fragment);
        Call call = apiManager.service.sendResetCode(encryptPwd);
        // Registering under the tag lets onDestroyView cancel this call if the dialog closes while
        // it is pending.
        apiManager.registerCall("userSendResetCode", call);
        call.enqueue(callback);
    }
}
