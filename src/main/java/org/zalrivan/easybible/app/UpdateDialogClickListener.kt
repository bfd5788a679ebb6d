/*
 * Dialog button handler whose kind picks the owner type. Kind 0 opens the store for
 * AppVersionChecker's update button. Any other kind marks the user logged in, then asks
 * ModifyAnonymousActivity to send its change.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface
import login.LoginManager
import org.zalrivan.easybible.ask.ModifyAnonymousActivity

class UpdateDialogClickListener(
    val owner: Any,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                owner as AppVersionChecker
                owner.openMarket()
            }; else -> {
                owner as ModifyAnonymousActivity
                LoginManager.getInstance().setLoggedIn(true)
                owner.requestModify()
            }
        }
    }
}
