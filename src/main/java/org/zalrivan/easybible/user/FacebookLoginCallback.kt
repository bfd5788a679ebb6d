/*
 * Turns a Facebook sign-in result into an app account. On success it builds a local UserInfo
 * profile from the Graph JSON and sends an AES-encrypted SafeUser to the server's Facebook
 * registration call. UserInfoCallback handles the reply and passes the result to
 * LoginDialogResultListener. Cancel and error close the fragment's loading dialog and show a
 * toast. The call is registered under "userFBRegister" so that LoginFragment can cancel it when
 * its view is destroyed.
 */
package org.zalrivan.easybible.user

import app.analytics.ToastHelper
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.facebook.FacebookException
import com.facebook.AccessToken
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.UserInfoCallback
import org.zalrivan.easybible.api.entity.SafeUser
import org.zalrivan.easybible.api.entity.UserInfo
import org.zalrivan.easybible.util.CryptoUtils
import org.json.JSONObject

class FacebookLoginCallback(private val fragment: LoginFragment) : app.signin.FacebookLoginCallback {

    override fun onSuccess(jsonObject: JSONObject, token: AccessToken) {
        val apiManager = ApiManager.getInstance()
        val resultListener = LoginDialogResultListener(fragment)
        val tmpUser = UserInfo().apply {
            try {
                // optString returns an empty string for a missing key instead of throwing, so
                // absent profile fields become empty values.
                val id = jsonObject.optString("id")
                userId = id
                firstName = jsonObject.optString("first_name")
                lastName = jsonObject.optString("last_name")
                accountType = 1
                avatar = "https://graph.facebook.com/${jsonObject.optString("id")}/picture?type=large"
                val user = SafeUser().apply {
                    // The device id is sent as sequence, which ties the registration to this
                    // device.
                    sequence = DeviceUtils.getUniqueDeviceId()
                    firstName = jsonObject.optString("first_name")
                    lastName = jsonObject.optString("last_name")
                    email = jsonObject.optString("email")
                    name = jsonObject.optString("name")
                    facebook = id
                    platform = "android"
                }

                val call = apiManager.service.registerFacebook(CryptoUtils.encryptAes(GsonUtils.toJson(user)))
                apiManager.registerCall("userFBRegister", call)
                call.enqueue(UserInfoCallback(this, resultListener, id) as retrofit2.Callback<org.zalrivan.easybible.api.entity.BaseModel<org.zalrivan.easybible.api.entity.SafeUserResultData>>)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while building or sending the request is reported as result -1000,
                // so LoginDialogResultListener still closes the loading dialog and forwards the
                // code.
                resultListener.onResult(-1000)
            }
        }
    }

    override fun onCancel() {
        if (fragment.loadingDialog?.showing == true) {
            fragment.loadingDialog?.dismiss()
        }
        ToastHelper.showToastById(R.string.user_login_canceled)
    }

    override fun onError(exception: FacebookException) {
        try {
            if (fragment.loadingDialog?.showing == true) {
                fragment.loadingDialog?.dismiss()
            }
            ToastHelper.showToastById(R.string.user_login_failed)
        } catch (e: Exception) {
        }
    }

}
