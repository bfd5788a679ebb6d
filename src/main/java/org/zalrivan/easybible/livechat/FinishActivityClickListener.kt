/*
 * Closes the given ChatActivity when any button of the dialog is pressed.
 */
package org.zalrivan.easybible.livechat

import android.content.DialogInterface

class FinishActivityClickListener(private val activity: ChatActivity) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        activity.finish()
    }
}
