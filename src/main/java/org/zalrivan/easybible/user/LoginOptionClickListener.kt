/*
 * Routes clicks for two hosts, chosen by kind. Any nonzero kind treats the target as a
 * VersionCompareActivity and reloads its versions. Kind 0 treats it as a LoginFragment and
 * dispatches on the clicked view id. Email login and registration open their dialogs. Google and
 * Facebook first check the network, then show the terms dialog with the matching login listener.
 * Cancel dismisses the fragment.
 */
package org.zalrivan.easybible.user

import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import app.analytics.ToastHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.editimage.DialogActionClickListener
import org.zalrivan.easybible.util.TermsDialogs
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity

class LoginOptionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind != 0) {
            (target as VersionCompareActivity).loadVersions()
            return
        }

        // Smart-casts target to LoginFragment for the rest of the method; a target of any other
        // type throws ClassCastException here.
        target as LoginFragment
        val i = LoginFragment.INITIAL_STATE
        when(v.id) {

            R.id.btn_login -> {
                EmailLoginFragment().show2(target.fragmentManager)
            }

            R.id.tv_register -> {
                EmailRegisterFragment().show2(target.fragmentManager)
            }

            R.id.rl_google -> {
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToastById(R.string.common_network_un_available)
                } else {
                        TermsDialogs.show(target.context, DialogActionClickListener(target, 1), null)
                }
            }

            R.id.rl_facebook -> {
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showToastById(R.string.common_network_un_available)
                } else {

                    TermsDialogs.show(target.context, FacebookLoginDialogListener(target), null)
                }
            }
            R.id.iv_cancel -> {
                target.dismiss()
            }
        }
    }
}
