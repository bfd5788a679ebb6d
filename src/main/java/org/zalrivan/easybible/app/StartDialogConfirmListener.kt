/*
 * Positive button of the update dialog; forwards the click to the checker's openMarket.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface

class StartDialogConfirmListener(private val owner: AppVersionChecker) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.openMarket()
    }
}
