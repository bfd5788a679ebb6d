/*
 * Handles the confirm click of the password change dialog; for a nonzero kind it forwards the
 * click to a VersionCompareActivity instead. With kind 0 it requires a network connection and
 * clears focus from the three input layouts. It then checks, in order, that the old, new and
 * repeated passwords each have at least 6 characters, and that the repeated one equals the new
 * one. The first failing check puts its message on that field and stops. When all checks pass, the
 * button shows loading and a reset request is sent with the RSA-encrypted user id and MD5 digests
 * of both passwords. ResetPwdCallback2 handles the result.
 */
package org.zalrivan.easybible.user

import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.textfield.TextInputEditText
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.CryptoUtils
import org.zalrivan.easybible.view.ExpandTextInputLayout
import org.zalrivan.easybible.view.LoginButton
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity

class ResetPwdClickListener2(private val target: Any, private val kind: Int): View.OnClickListener {

    override fun onClick(v: View) {
        if (kind != 0) {
            (target as VersionCompareActivity).onBRightClick()
            return
        }

        // Smart-casts target to ResetPwdFragment for the rest of the method; every view below
        // comes from that fragment's view cache.
        target as ResetPwdFragment
        val i = ResetPwdFragment.DEFAULT_FLAG
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastById(R.string.common_network_un_available)
        } else {

            (target.getCachedView(R.id.til_lod_pwd) as ExpandTextInputLayout).clearFocus()
            (target.getCachedView(R.id.til_new_pwd) as ExpandTextInputLayout).clearFocus()
            (target.getCachedView(R.id.til_renew_pwd) as ExpandTextInputLayout).clearFocus()
            // Missing text counts as length 0. For example, "abcde" (5 characters) fails and
            // "abcdef" (6) passes.
            if (((target.getCachedView(R.id.et_old_pwd) as TextInputEditText)?.text?.length)?: 0 < 6) {
                (target.getCachedView(R.id.til_lod_pwd) as ExpandTextInputLayout).setErrorEnabled(true)
                (target.getCachedView(R.id.til_lod_pwd) as ExpandTextInputLayout).setError(ResourceUtils.getString(R.string.register_less_6_password, null))
                (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(true)
                // Stops at the first failing field, so at most one new error message is set per
                // click.
                return
            }
            if (((target.getCachedView(R.id.et_new_pwd) as TextInputEditText)?.text?.length)?: 0 < 6) {
                (target.getCachedView(R.id.til_new_pwd) as ExpandTextInputLayout).setErrorEnabled(true)
                (target.getCachedView(R.id.til_new_pwd) as ExpandTextInputLayout).setError(ResourceUtils.getString(R.string.register_less_6_password, null))
                (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(true)
                return
            }
            if (((target.getCachedView(R.id.et_renew_pwd) as TextInputEditText)?.text?.length)?: 0 < 6) {
                (target.getCachedView(R.id.til_renew_pwd) as ExpandTextInputLayout).setErrorEnabled(true)
                (target.getCachedView(R.id.til_renew_pwd) as ExpandTextInputLayout).setError(ResourceUtils.getString(R.string.register_less_6_password, null))
                (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(true)
                return
            }
            // Compared as strings only after all the length checks. For example, "secret1" and
            // "secret2" both pass the lengths but fail here with the mismatch message.
            if ((target.getCachedView(R.id.et_renew_pwd) as TextInputEditText)?.text.toString() != (target.getCachedView(R.id.et_new_pwd) as TextInputEditText)?.text.toString()) {
                (target.getCachedView(R.id.til_renew_pwd) as ExpandTextInputLayout).setErrorEnabled(true)
                (target.getCachedView(R.id.til_renew_pwd) as ExpandTextInputLayout).setError(ResourceUtils.getString(R.string.reset_neq_password, null))
                (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(true)
                return
            }

            //进行修改
            (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setInteractive(true)
            (target.getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).showLoading()

            // Only the old and new values are sent; the repeated field served only for the match
            // check above.
            val oldPwd = (target.getCachedView(R.id.et_old_pwd) as TextInputEditText)?.text.toString()
            val newPwd = (target.getCachedView(R.id.et_new_pwd) as TextInputEditText)?.text.toString()
            val apiManager = ApiManager.getInstance()
            val userId = UserContext.getInstance().userId

            // The callback gets the plain new password so that, on success, it can store it in
            // UserContext.
            val callback = ResetPwdCallback2(target, newPwd)

            try {
                // Only the user id is RSA-encrypted; the two passwords go to the server as MD5
                // digests.
                val encryptedUserId = CryptoUtils.encryptRsaWithKey(userId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB")
                val oldPwdDigest = CryptoUtils.md5(oldPwd)
                val newPwdDigest = CryptoUtils.md5(newPwd)
                val call = apiManager.service.resetPassword(encryptedUserId, oldPwdDigest, newPwdDigest)
                // Registered under the name that ResetPwdFragment.onDestroy cancels, so a request
                // still pending is cancelled along with the dialog.
                apiManager.registerCall("userResetPwd", call)
                // enqueue runs the request asynchronously and reports its outcome to the callback.
                call.enqueue(callback as retrofit2.Callback<org.zalrivan.easybible.api.entity.BaseModel<org.zalrivan.easybible.api.entity.UserResultData>>)
            } catch (e: Exception) {
                e.printStackTrace()
                // Failures while encrypting or building the call are reported through the
                // callback's onFailure, with no call object.
                callback.onFailure(null, e)
            }
        }
    }
}
