/*
 * A dialog button handler whose type picks the action: 0 finishes the ImageEditorActivity, and any
 * other value shows a loading dialog on the LoginFragment and starts Google sign-in with a
 * SocialLoginCallback for the result.
 */
package org.zalrivan.easybible.easyread.editimage

import android.content.DialogInterface
import app.signin.GoogleSignInHelper
import org.zalrivan.easybible.user.LoginFragment
import org.zalrivan.easybible.user.SocialLoginCallback
import org.zalrivan.easybible.view.LoadingDialogHelper

// [type] selects which dialog action runs against [target].
class DialogActionClickListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val activity = target as ImageEditorActivity
                activity.finish()
            }
            else -> {
                val fragment = target as LoginFragment
                // Reuses an existing loading dialog; a new one is built only when the fragment
                // still has a context, otherwise the field stays null and show is skipped.
                fragment.loadingDialog =
                    fragment.loadingDialog ?: fragment.context?.let { LoadingDialogHelper(it) }
                fragment.loadingDialog?.show()
                val onComplete = SocialLoginCallback(fragment)
                val googleSignInHelper = GoogleSignInHelper(fragment, onComplete)
                // starts the Google sign-in screen from the helper's host fragment
                googleSignInHelper.login()
            }
        }
    }
}
