/*
 * Cancel listener that sets an FCM switch back to checked when its dialog is cancelled.
 */
package org.zalrivan.easybible.more

import android.content.DialogInterface
import android.widget.CompoundButton

class FcmSwitchRevertOnCancelListener(
    val mySwitch: CompoundButton, val activity: FcmSettingsActivity
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        // Turn the switch back on without notifying the activity
        mySwitch.setOnCheckedChangeListener(null)
        mySwitch.isChecked = true
        // The activity is reattached only after isChecked is set, so later user toggles reach it
        // again.
        mySwitch.setOnCheckedChangeListener(activity)
    }
}
