/*
 * Dialog button handler that runs the settings activity's cleanAppData in a coroutine on that
 * activity's scope, whatever button was pressed.
 */
package org.zalrivan.easybible.more

import android.content.DialogInterface
import kotlinx.coroutines.launch

class CleanDataDialogListener(val activity: AppSettingsActivity):DialogInterface.OnClickListener{
	override fun onClick(dialog: DialogInterface?, which: Int) {
		activity.launch {
			activity.cleanAppData()
		}
	}
}
