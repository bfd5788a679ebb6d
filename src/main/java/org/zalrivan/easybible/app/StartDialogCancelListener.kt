/*
 * Dialog button handler that sends the user to the market through the checker.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface

class StartDialogCancelListener(private val owner: AppVersionChecker) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        owner.openMarket()
    }
}
