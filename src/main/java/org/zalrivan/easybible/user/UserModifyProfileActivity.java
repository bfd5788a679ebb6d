/*
 * Lets the signed-in user edit name, city, signature and homepage, pick a new avatar, and send the
 * changes to the server. onCreate fills the fields from UserContext, decides which email and
 * password rows appear, and wires the listeners; the text watcher and onPathSelected both reach
 * markChanged, the only method that turns unchanged false. On save, a picked avatar goes out as an
 * encrypted multipart upload; otherwise saveProfile compares the cleaned fields with the stored
 * profile and sends an encrypted update only when something differs. Back navigation asks for
 * confirmation while unchanged is false, and logout first checks sync state and network.
 */
package org.zalrivan.easybible.user;

import com.blankj.utilcode.util.GsonUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import login.LoginManager;
import app.margin.ScreenAdaptConfig;
import ui.base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.melsatia.ResultCallback;

import carbon.widget.ImageView;

import com.blankj.utilcode.picturecropper.PictureCropper;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;

import app.analytics.EventTracker;
import com.blankj.utilcode.util.NetworkUtils;
import app.analytics.ToastHelper;

import dialog.AppAlertDialogBuilder;

import event.PermissionEvent;

import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.SafeUser;
import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.ActionClickListener;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.user.VerseOrProfileClickListener;
import org.zalrivan.easybible.more.DialogClickListener;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.DeviceUtils;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.ContextHelper;
import org.zalrivan.easybible.view.ExpandTextInputLayout;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingDialogHelper;
import org.lorsavan.screenadapt.ScreenAdaptKt;
import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupConfig;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.widget.QuickPopup;

import retrofit2.Call;

/**
 * Profile editor for the signed-in user, and the receiver of crop results through
 * PictureCropper.CropCallback. Save stays disabled until a field edit or a newly picked avatar calls
 * markChanged.
 */
public class UserModifyProfileActivity extends BaseActivity implements PictureCropper.CropCallback {
    public static final int INITIAL_VALUE = 0;
    @BindView(R.id.user_profile_save)
    TextView mSave;
    @BindView(R.id.user_profile_avatar)
    ImageView mUserAvast;
    @BindView(R.id.user_profile_first_name)
    EditText mUserFirstNameET;
    @BindView(R.id.user_profile_last_name)
    EditText mUserLastNameET;
    @BindView(R.id.user_profile_city)
    EditText mUserCityET;
    @BindView(R.id.user_profile_signature)
    EditText mUserSignatureET;
    @BindView(R.id.user_profile_homepage)
    EditText mUserHomePageET;
    @BindView(R.id.user_profile_email_layout)
    TextInputLayout mUserEmailTIL;
    @BindView(R.id.user_profile_email)
    EditText mUserEmailET;
    @BindView(R.id.user_profile_reset_pwd)
    TextView mModifyPWD;
    @BindView(R.id.user_profile_logout)
    TextView mLogout;
    @BindView(R.id.user_profile_content)
    ViewGroup mUserProfileContent;
    @BindView(R.id.user_profile_reset_pwd_divide)
    View mModifyPwdDvide;
    public Unbinder unbinder;
    public PictureCropper pictureCropper;
    public LoadingDialogHelper loadingDialog;
    /**
     * The profile object taken from UserContext; saveProfile's success path writes the new values
     * into it and hands it back to switchUser.
     */
    public UserInfo user;
    /**
     * Path of a freshly cropped avatar, reset to empty in onCreate; a non-empty value makes the
     * save action upload the file instead of calling saveProfile.
     */
    public String avatarPath;
    public UserContext userContext;
    /**
     * True until markChanged runs and reset to true after each save tap; it decides whether back
     * closes directly and whether save sends anything.
     */
    public boolean unchanged = true;
    public final ProfileTextWatcher textWatcher = new ProfileTextWatcher();
    /**
     * The last avatar popup shown, kept so that onConfigurationChanged can dismiss it.
     */
    public QuickPopup popup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_modify);
        unbinder = ButterKnife.bind(this);
        userContext = UserContext.getInstance();
        user = userContext.getUser();
        String avatar = userContext.getAvatar();
        // The avatar is loaded circle-cropped with a default placeholder only when the URL is
        // non-empty and is not the single hard-coded address compared here; otherwise the view
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(avatar) && !avatar.equals("https://app.example"))
            Glide.with(this)
                    .asBitmap()
                    .placeholder(R.drawable.default_head_img)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mUserAvast);
        mUserFirstNameET.setText(user.getFirstName());
        mUserLastNameET.setText(user.getLastName());

        // The cursor goes to the end of the last name for Chinese and to the end of the first name
        // otherwise; null or empty names are skipped, so length() is never called on null.
        if (LanguageUtils.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            if (!TextUtils.isEmpty(user.getLastName()))
                mUserLastNameET.setSelection(user.getLastName().length());
        } else {
            if (!TextUtils.isEmpty(user.getFirstName()))
                mUserFirstNameET.setSelection(user.getFirstName().length());
        }
        mUserCityET.setText(user.getCity());
        mUserSignatureET.setText(user.getSignature());
        mUserHomePageET.setText(user.getHomePage());
        // Facebook accounts hide the email and password rows. Other accounts show the user id in
        // the email field and make it non-focusable so it cannot take focus.
        if (userContext.isFacebookUser()) {
            mUserEmailTIL.setVisibility(View.GONE);
            mModifyPWD.setVisibility(View.GONE);
        } else {
            mUserEmailET.setText(user.getUserId());
            mUserEmailET.setFocusable(false);
        }

        // This check runs after the Facebook branch, so its result is what remains for mModifyPWD:
        // visible exactly when the stored password is non-empty.
        if (TextUtils.isEmpty(userContext.getUser().getPwd())) {
            mModifyPWD.setVisibility(View.GONE);
            mModifyPwdDvide.setVisibility(View.GONE);
        } else {
            mModifyPWD.setVisibility(View.VISIBLE);
            mModifyPwdDvide.setVisibility(View.VISIBLE);
        }

        // On tablets the divider is hidden whatever the password check decided, and both action
        // rows are aligned to the start.
        if (App.instance.isTablet()) {
            mModifyPwdDvide.setVisibility(View.GONE);
            mModifyPWD.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mLogout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        avatarPath = "";
        // Hint animations are switched on 50 ms later through the content view's message queue,
        // after every setText call above has already run.
        mUserProfileContent.postDelayed(() -> enableHintAnimations(UserModifyProfileActivity.this), 50);
        ScreenAdaptKt.getScreenAdapt(this).adapt(new ScreenAdaptConfig(mUserProfileContent, 44, 12));
        mSave.setOnClickListener(new ModifyProfileClickListener(this));
        mModifyPWD.setOnClickListener(new DialogClickListener(this, 1));
        mLogout.setOnClickListener(new ModifyProfileClickListener(this));
        mUserAvast.setOnClickListener(new ModifyProfileAvatarClickListener(this));
        // Remove the avatar view's state animator
        try {
            ReflectUtils.reflect(mUserAvast).field("stateAnimator", null);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }

        // Each editable field becomes focusable in touch mode only when clicked, then takes focus;
        // onClick repeats the same steps for these ids.
        mUserFirstNameET.setOnClickListener(view -> {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        });
        mUserLastNameET.setOnClickListener(view -> {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        });
        mUserCityET.setOnClickListener(view -> {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        });
        mUserSignatureET.setOnClickListener(view -> {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        });
        mUserHomePageET.setOnClickListener(view -> {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        });
        // Watchers are attached only after the fields were filled above, so loading the profile
        // does not call markChanged.
        mUserFirstNameET.addTextChangedListener(textWatcher);
        mUserLastNameET.addTextChangedListener(textWatcher);
        mUserCityET.addTextChangedListener(textWatcher);
        mUserSignatureET.addTextChangedListener(textWatcher);
        mUserHomePageET.addTextChangedListener(textWatcher);
        DensityUtils.fitNavigation(this, findViewById(R.id.navigation));
        loadingDialog = new LoadingDialogHelper(this);
        loadingDialog.cancelListener = new UpdateAvatarCancelListener();
    }

    /**
     * Walks the content view's children from index 0 up to but not including the last one and
     * enables hint animation on each ExpandTextInputLayout; with 6 children, indices 0 to 4 are
     * checked.
     */
    public static void enableHintAnimations(UserModifyProfileActivity activity) {
        int total = activity.mUserProfileContent.getChildCount();
        for (int i = 0; i < total - 1; i++) {
            View child = activity.mUserProfileContent.getChildAt(i);
            if (child instanceof ExpandTextInputLayout)
                ((ExpandTextInputLayout) child).setHintAnimationEnabled(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Drops pending requests registered under the same name that saveProfile uses.
        ApiManager.getInstance().cancelCalls("userUpdateProfile");
    }

    @Override
    public final String getPageName() {
        return "用户修改资料页";
    }

    /**
     * Posts a PermissionEvent on the default EventBus before asking UserContext to log out with
     * the given guest flag.
     */
    public final void logoutUser(boolean isGuestMode) {
        EventBus.getDefault().post(new PermissionEvent());
        UserContext.getInstance().logout(this, isGuestMode);
    }

    /**
     * A non-guest logout with nothing to sync goes straight through with false. Any other case
     * needs a connection: online it logs out with the given flag, and offline it shows a dialog
     * whose logout button carries the flag. Example: guest true, nothing to sync and offline gives
     * the dialog.
     */
    public final void logoutWithConfirm(boolean isGuestMode) {
        if(!LoginManager.getInstance().needsSync() && !isGuestMode) {
            logoutUser(false);
            return;
        }

        if(NetworkUtils.isConnected()){
            logoutUser(isGuestMode);
        } else {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setTitleText(getString(R.string.logout_need_network));
            builder.positiveButtonColor = getResources().getColor(R.color.colorPrimary);
            builder.setPositiveButtonText(getString(R.string.logout), new ModifyProfileFlagClickListener(UserModifyProfileActivity.this, isGuestMode));
            builder.setNegativeButtonText(getString(R.string.cancel), null);
            builder.show();
        }
    }

    /**
     * Only afterTextChanged does anything, so any edit in a watched field marks the form changed,
     * even if the text ends up as it was.
     */
    private final class ProfileTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable s) {
            markChanged();
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Re-enables save and flags unsaved edits; the failure paths in saveProfile also call it so
     * the user can retry.
     */
    public final void markChanged() {
        mSave.setEnabled(true);
        unchanged = false;
    }

    @Override
    public final void onPathSelected(String path) {
        // An empty path from the cropper is ignored. A new path is shown with memory and disk
        // caching off, so Glide reads the file itself instead of a cached image for that path.
        if (!TextUtils.isEmpty(path)) {
            markChanged();
            avatarPath = path;
            Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.circleCropTransform()).into(mUserAvast);
        }
    }

    @Override
    public final void onBackPressed() {
        // While a ResetPwdFragment is attached, back goes to the default handling and the
        // unsaved-change check is skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ResetPwdFragment) {
                super.onBackPressed();
                return;
            }
        }
        // With unsaved edits a dialog asks first, and FinishActivityClickListener is attached to
        // its OK button.
        if (unchanged) {
            finish();
        } else {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            builder.setTitleText(getString(R.string.login_dialog_msg));
            builder.setPositiveButtonResource(R.string.dialog_msg_ok, new FinishActivityClickListener(this));
            builder.setNegativeButtonResource(R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item; the home arrow goes through onBackPressed so
        // it gets the same unsaved-change check.
        DensityUtils.hideKeyboard(this);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // RESULT_OK is set on every pause, so the caller sees it whether or not anything was
        // saved.
        this.setResult(RESULT_OK);
    }

    @Override
    public final void onResume() {
        // ContextHelper.update runs before super.onResume, and only when a base context exists.
        if (getBaseContext() != null) {
            ContextHelper.update(getBaseContext());
        }
        super.onResume();
    }

    /**
     * Dispatches on the view id; the profile text-field ids repeat the focus steps set up in
     * onCreate.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_profile_reset_pwd:
                new ResetPwdFragment().show2(getSupportFragmentManager());
                break;
            case R.id.user_profile_logout: {
                // Logout asks for confirmation first, with LogoutConfirmClickListener attached to
                // the positive button.
                AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
                builder.setTitleText(getString(R.string.logout_confirm));
                builder.positiveButtonColor = getResources().getColor(R.color.colorPrimary);
                builder.setPositiveButtonText(getString(R.string.logout), new LogoutConfirmClickListener(this));
                builder.setNegativeButtonText(getString(R.string.cancel), null);
                builder.show();
                break;
            }
            case R.id.user_profile_save:
                DensityUtils.hideKeyboard(this);
                // Offline, nothing changes: save stays enabled and unchanged keeps its value,
                // because this return comes before both are touched.
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToast(LanguageUtils.getString(R.string.network_error));
                    return;
                }
                // Save is disabled before any request is made; only markChanged enables it again,
                // for example after a failed saveProfile reply.
                mSave.setEnabled(false);
                // With unchanged true, the tap only disables save and records the event; no dialog
                // or request follows.
                if (!unchanged) {
                    loadingDialog.show();
                    // A newly picked avatar is uploaded first, otherwise only the profile fields are saved
                    if (!TextUtils.isEmpty(avatarPath)) {
                        ApiManager apiManager = ApiManager.getInstance();
                        String userId = userContext.getUserId();
                        ResultCallback callback = new ModifyProfileUploadCallback(this);
                        try {
                            // The user id is RSA-encrypted with the inline key string and sent as
                            // a plain-text part.
                            String encryptedUserId = CryptoUtils.encryptRsaWithKey(userId,
                                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
                            // A null or empty byte array gives an empty Base64 string instead of
                            // an exception; the Base64 text is then AES-encrypted into the avatar
                            // form field.
                            byte[] imageBytes = FileIOUtils.readFile2BytesByStream(FileUtils.getFileByPath(avatarPath));
                            String imageBase64 = imageBytes != null && imageBytes.length != 0
                                    ? Base64.encodeToString(imageBytes, Base64.NO_WRAP) : "";
                            RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), encryptedUserId);
                            MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("avatar",
                                    CryptoUtils.encryptAes(imageBase64));
                            Call call = apiManager.service.updateAvatar(userIdBody, avatarPart);
                            apiManager.registerCall("updateAvatar", call);
                            call.enqueue(callback);
                        } catch (Exception e) {
                            // Any exception while building the request goes to the callback's
                            // onFailure with no call, so setup errors take the same path as a
                            // failed request.
                            e.printStackTrace();
                            callback.onFailure(null, e);
                        }
                    } else {
                        saveProfile();
                    }
                }
                // This is set once the request has started, not when it succeeds; the failure
                // paths in saveProfile call markChanged to undo it.
                unchanged = true;
                EventTracker.trackUserAction(5);
                break;
            case R.id.user_profile_avatar:
                if (NetworkUtils.isConnected()) {
                    // The avatar popup needs a connection; it is anchored to the avatar view and
                    // remembered in popup.
                    QuickPopupBuilder builder = QuickPopupBuilder.with(this).contentView(R.layout.dialog_sync_msg)
                            .config(new QuickPopupConfig()
                                    .withClick(R.id.btn_ok, new VerseOrProfileClickListener(this, 1), false)
                                    .withClick(R.id.btn_cancel, new ActionClickListener(this, 2), false));
                    QuickPopup quickPopup = builder.build();
                    quickPopup.showPopupWindow(mUserAvast);
                    popup = quickPopup;
                } else {
                    ToastHelper.showToast(LanguageUtils.getString(R.string.network_error));
                }
                break;
            case R.id.user_profile_first_name:
            case R.id.user_profile_last_name:
            case R.id.user_profile_city:
            case R.id.user_profile_signature:
            case R.id.user_profile_homepage:
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
                view.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the avatar popup is showing, it is closed on a configuration change.
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Collects the fields, runs all of them except the homepage through DeviceUtils.clean, and
     * then decides between closing and sending.
     */
    public final void saveProfile() {
        String userId = userContext.getUserId();
        String firstName = DeviceUtils.INSTANCE.clean(mUserFirstNameET.getText().toString());
        String lastName = DeviceUtils.INSTANCE.clean(mUserLastNameET.getText().toString());
        final String signature = DeviceUtils.INSTANCE.clean(mUserSignatureET.getText().toString());
        final String homePage = mUserHomePageET.getText().toString();
        final String city = DeviceUtils.INSTANCE.clean(mUserCityET.getText().toString());
        // A blank first or last name keeps the stored one, so a blanked name is not sent: "  "
        // trims to length 0 and becomes userContext.getFirstName().
        if (firstName.trim().length() == 0)
            firstName = userContext.getFirstName();
        if (lastName.trim().length() == 0)
            lastName = userContext.getLastName();
        // Nothing changed: close without calling the server
        if (firstName.equals(userContext.getFirstName())
                && lastName.equals(userContext.getLastName())
                && signature.equals(userContext.getSignature())
                && city.equals(userContext.getCity())
                && homePage.equals(userContext.getHomePage())) {
            if (loadingDialog.showing)
                loadingDialog.dismiss();
            this.setResult(RESULT_OK);
            finish();
            return;
        }
        ApiManager apiManager = ApiManager.getInstance();
        // Final copies are needed because firstName and lastName were reassigned above, so the
        // anonymous callback cannot capture them directly.
        final String newFirstName = firstName;
        final String newLastName = lastName;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void showError(String error) {
                // Every failure dismisses the loading dialog and calls markChanged, which
                // re-enables save and makes back warn about unsaved edits again.
                loadingDialog.dismiss();
                markChanged();
                ToastHelper.showToast(LanguageUtils.getString(R.string.fail_to_connect_to_server));
            }

            @Override
            public void showResult(Object data) {
                SafeUserResultData userData = (SafeUserResultData) data;
                loadingDialog.dismiss();
                try {
                    // Status 1 copies the sent values into the cached user, swaps it in through
                    // switchUser and closes. Status -1 reports a token error. Any other status, or
                    // an exception here, leaves the form editable.
                    switch (userData.getStatus()) {
                        case 1:
                            user.setFirstName(newFirstName);
                            user.setLastName(newLastName);
                            user.setSignature(signature);
                            user.setCity(city);
                            user.setHomePage(homePage);
                            userContext.switchUser(user);
                            ToastHelper.showToastWithIcon(LanguageUtils.getString(R.string.response_success));
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case -1:
                            ToastHelper.showToast(LanguageUtils.getString(R.string.error_token));
                            markChanged();
                            break;
                        default:
                            ToastHelper.showToast(LanguageUtils.getString(R.string.fail_to_connect_to_server));
                            markChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    markChanged();
                }
            }
        };
        try {
            // The body carries the user id and the six profile values, including the uncleaned
            // homepage and any fallback names.
            SafeUser safeUser = new SafeUser();
            safeUser.setFirstName(firstName);
            safeUser.setLastName(lastName);
            safeUser.setUserId(userId);
            safeUser.setCity(city);
            safeUser.setSignature(signature);
            safeUser.setHomePage(homePage);
            // The SafeUser is turned into a string by GsonUtils.toJson, and the result is encrypted before it
            // is sent.
            Call call = apiManager.service.updateAllUser(CryptoUtils.encryptAes(GsonUtils.toJson(safeUser)));
            // Registered under userUpdateProfile, the name that onDestroy cancels.
            apiManager.registerCall("userUpdateProfile", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Build or encryption errors go to onFailure with no call and end in the same failure
            // handling as a failed request.
            callback.onFailure(null, e);
        }
    }
}
