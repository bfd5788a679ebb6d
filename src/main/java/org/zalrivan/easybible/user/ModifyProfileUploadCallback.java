/*
 * Handles the server reply to the avatar upload. The loading dialog is closed first on every path
 * if it is showing. A status of 1 stores the new avatar, removes the cropper's temporary files and
 * saves the profile. Other statuses and all failures only show a toast.
 */
package org.zalrivan.easybible.user;

import retrofit2.Call;

import com.blankj.utilcode.picturecropper.PictureCropper;

import app.analytics.ToastHelper;
import net.melsatia.ApiCallback;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.SafeUserResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.view.LanguageUtils;

/**
 * Callback for the avatar upload request.
 */
final public class ModifyProfileUploadCallback extends ApiCallback {
    public final UserModifyProfileActivity activity;

    public ModifyProfileUploadCallback(UserModifyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onError(Call call, String msg) {
        if (activity.loadingDialog.showing) {
            activity.loadingDialog.dismiss();
        }
        ToastHelper.showToast(LanguageUtils.getString(R.string.service_error));
    }

    @Override
    public final void showResult(Object result) {
        SafeUserResultData data = (SafeUserResultData) result;
        if (activity.loadingDialog.showing) {
            activity.loadingDialog.dismiss();
        }
        try {
            int status = data.getStatus();
            if (status == 1) {
                // The result is AES-encrypted JSON that is decrypted before Gson maps it. A null
                // UserInfo skips the avatar update but still cleans up and saves.
                UserInfo userInfo = com.blankj.utilcode.util.GsonUtils.fromJson(
                        CryptoUtils.decryptAes(data.getResult()), UserInfo.class);
                if (userInfo != null) {
                    String avatarUrl = userInfo.getAvatar();
                    boolean appInitialized = App.appInitialized;
                    // The reply holds a relative avatar path, so the fixed host prefix is joined
                    // to it before it is stored.
                    activity.userContext.updateAvatar("https://app.reading-host.example" + avatarUrl);
                }
                PictureCropper pictureCropper = activity.pictureCropper;
                if (pictureCropper != null) {
                    pictureCropper.cleanTempFiles();
                }
                activity.saveProfile();
            } else if (status == -1) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.account_info_update_fail));
            } else {
                ToastHelper.showToast(LanguageUtils.getString(R.string.service_error));
            }
        } catch (Exception e) {
            // Decryption or parsing failures land here and show the same service-error toast as an
            // unknown status.
            e.printStackTrace();
            ToastHelper.showToast(LanguageUtils.getString(R.string.service_error));
        }
    }
}
