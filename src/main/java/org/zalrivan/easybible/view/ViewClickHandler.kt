/*
 * Routes a click by a fixed id. Id 0 treats the wrapped object as the floating ask button. Any
 * other id treats it as a GotoFragment and opens its more popup. For the ask button, having no
 * network shows a toast. A user who is isOnlineOrDisabledAndNotLogout goes straight to the
 * question screen. Otherwise, if the button's context is a FragmentActivity, a login dialog is
 * shown whose presenter is a callback bound to the button.
 */
package org.zalrivan.easybible.view

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.analytics.NetworkUtils2
import app.analytics.ToastHelper

import org.zalrivan.easybible.R
import org.zalrivan.easybible.ask.AskQuestionActivity
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment

class ViewClickHandler(
    private val clickedView: Any,
    private val viewClickId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewClickId) {
            BUTTON_CLICK_ID -> {
                // The cast fails with ClassCastException if this id is paired with another type.
                val askButton = clickedView as FloatAskButton
                // Checks run in order: network first, then login state, then whether a login
                // dialog can be hosted. If none applies, the click does nothing.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastHelper.showToastById(R.string.no_network)
                } else if (UserContext.getInstance().isOnlineOrDisabledAndNotLogout) {
                    askButton.context.startActivity(
                        Intent(
                            askButton.context,
                            AskQuestionActivity::class.java
                        )
                    )
                } else if (askButton.context is FragmentActivity) {
                    // Not logged in: ask the user to log in first.
                    val callback = FloatAskButtonLoginCallback(askButton)
                    val loginDialog = LoginDialogFragment.LoginDialogFactory.newInstance()
                    // The presenter is set before showDialog, so the callback is in place when the
                    // dialog appears.
                    loginDialog.presenter = callback
                    loginDialog.showDialog((askButton.context as FragmentActivity).supportFragmentManager)
                }
            }

            else -> GotoFragment.showMorePopup(clickedView as GotoFragment)
        }
    }

    companion object {
        private const val BUTTON_CLICK_ID = 0
    }
}
