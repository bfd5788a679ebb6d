/*
 * Dialog button listener that sets an FCM switch back to checked, whichever button (which) was
 * pressed.
 */
package org.zalrivan.easybible.more

import android.content.DialogInterface
import android.widget.CompoundButton

class FcmSwitchRevertOnClickListener(
    val mySwitch: CompoundButton,
    val activity: FcmSettingsActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Turn the switch back on without notifying the activity
        mySwitch.setOnCheckedChangeListener(null)
        mySwitch.isChecked = true
        // Putting the activity back as listener last keeps the programmatic change silent, but
        // later taps are still reported.
        mySwitch.setOnCheckedChangeListener(activity)
    }
}
