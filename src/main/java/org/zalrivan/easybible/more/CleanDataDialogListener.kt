package org.zalrivan.easybible.more

import android.content.DialogInterface

class CleanDataDialogListener(val activity: AppSettingsActivity):DialogInterface.OnClickListener{
	override fun onClick(dialog: DialogInterface?, which: Int) {
		// Runs for any button given this listener, whatever `which` is.
		activity.cleanAppData()
	}
}
