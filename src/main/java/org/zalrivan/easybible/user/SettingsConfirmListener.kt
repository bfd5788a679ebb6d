/*
 * Dialog button handler that sets the confirmed state in the LoginManager singleton and then
 * navigates the fragment back; the which argument is not checked.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.analytics.navigateBack
import login.LoginManager

internal class SettingsConfirmListener(private val fragment: Fragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        LoginManager.getInstance().setConfirmed(true)
        fragment.navigateBack()
    }
}
