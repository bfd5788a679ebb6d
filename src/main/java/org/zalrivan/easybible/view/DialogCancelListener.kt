/*
 * Clears the helper's showing flag when its dialog is cancelled, then passes the event to the
 * helper's optional cancel listener.
 */
package org.zalrivan.easybible.view

import android.content.DialogInterface

class DialogCancelListener(
    private val holder: LoadingDialogHelper
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        holder.showing = false
        holder.cancelListener?.onCancel(dialog)
    }
}
