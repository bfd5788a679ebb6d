/*
 * Receives the reply to a password change request started from ResetPwdFragment and updates that
 * fragment. Every outcome takes the confirm button out of its loading state. A status of 1 stores
 * the RSA-encrypted new password in UserContext, shows a short success toast, dismisses the dialog
 * and records user action 6. Status 0, any other status, a null result or a thrown exception each
 * show an error toast instead.
 */
package org.zalrivan.easybible.user

import com.blankj.utilcode.util.ToastUtils
import app.analytics.EventTracker
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import net.melsatia.ResultCallback
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UserResultData
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.CryptoUtils
import org.zalrivan.easybible.view.LoginButton

class ResetPwdCallback2(private val resetPwdFragment: ResetPwdFragment, private val newPassword: String) : ResultCallback() {

    /**
     * This is the failure path of the request: the button leaves its loading state and is set
     * non-interactive.
     */
    override fun showError(errorMessage: String?) {
        val resetPwdFragment = resetPwdFragment
        (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(false)
        (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).showLabel()
        ToastHelper.showToastById(R.string.network_error)
    }

    override fun showResult(result: Any?) {
        // A null result makes data!! below throw, and the catch turns that into the generic error
        // toast.
        val data = result as UserResultData?
        val resetPwdFragment = resetPwdFragment
        (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).showLabel()
        try {
            // Status values as handled here: 0 means the update failed, 1 means success, and
            // anything else asks the user to try again.
            when (data!!.status) {
                0 -> {
                    (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(false);
                    ToastHelper.showToastById(R.string.account_info_update_fail)
                }

                1 -> {
                    (UserContext.getInstance()).resetPwd(CryptoUtils.encryptRsaWithKey(newPassword, "MIGfMA0GCSnWMMx5UJAHTEUYE7UMGEOFnQMUsZLEHrYYQy3hLLXtfUvDg5FlFOjjSYCZK8zWiBK4TewTlUGrio741/XJuHrYdlQ8/QeTHtl3mBdd6Tynr1gHHAe3WvBT3wqFced7TwlTbwkbBjMxl4EZKolBf7LrAnee5Jw3Cv6H6gkUhAY2wsOspw7ODd2rH/dwQFzqEU1QdW6jrOPHBTNK"));
                    // createToastView may return null; in that case no success toast is shown, but
                    // the dialog is still dismissed.
                    val toast = ToastHelper.createToastView(ResourceUtils.getString(R.string.modify_pwd_success, null), true)
                    toast?.let {
                        val toastUtils = ToastUtils.make()
                        toastUtils.setDurationIsLong(false);

                        toastUtils.show(it)
                    }
                    // The dialog is dismissed only here, on success; every failure path leaves it
                    // open for another attempt.
                    resetPwdFragment.dismiss();
                    EventTracker.trackUserAction(6);
                }

                else -> {
                    (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(false);
                    ToastHelper.showToastById(R.string.common_failed_please_try_again)
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace();
            (resetPwdFragment.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(false)
            ToastHelper.showToastById(R.string.error_msg)
        }

    }
}
