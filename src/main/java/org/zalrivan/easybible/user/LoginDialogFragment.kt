/*
 * A LoginFragment shown as a dialog. onLoginSuccess is another name for presenter, so setting
 * either replaces the same callback. onStart sets the status bar mode from lightStatusBar once the
 * dialog window exists. showDialog shows it under the class's simple name as the tag.
 */
package org.zalrivan.easybible.user

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.BarUtils

/**
 * The login dialog that login-gated actions open: the same sign-in choices as [LoginFragment],
 * shown under its own tag so that the screens can find it, with the action to run once the login
 * has succeeded.
 */
class LoginDialogFragment : LoginFragment() {

    /** Same callback as [presenter], under the name some callers use. */
    var onLoginSuccess: (() -> Unit)?
        get() = presenter
        set(value) {
            presenter = value
        }

    /** Dark status bar icons while the dialog shows, to match the page under it. */
    var lightStatusBar = false

    companion object LoginDialogFactory {
        @JvmStatic
        fun newInstance(): LoginDialogFragment {
            val bundle = Bundle()
            val fragment = LoginDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the window exists only then. With no dialog, as when embedded,
        // nothing changes.
        dialog?.window?.let { BarUtils.setStatusBarLightMode(it, lightStatusBar) }
    }

    fun showDialog(fragmentManager: FragmentManager?) {
        // A null manager shows nothing.
        fragmentManager ?: return
        show(fragmentManager, LoginDialogFragment::class.java.simpleName)
    }
}
