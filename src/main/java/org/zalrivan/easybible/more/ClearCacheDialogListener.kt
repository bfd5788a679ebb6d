/*
 * Dialog button handler that starts clearing caches and folders in a coroutine on the settings
 * activity's scope, then shows a confirmation toast.
 */
package org.zalrivan.easybible.more

import android.content.DialogInterface
import app.analytics.ToastHelper
import kotlinx.coroutines.launch
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.LanguageUtils.string

class ClearCacheDialogListener(val activity: AppSettingsActivity):DialogInterface.OnClickListener{
	override fun onClick(dialog: DialogInterface?, which: Int) {
		activity.launch {
			activity.clearCacheAndFolders()
		}
		// launch does not wait for the coroutine, so this toast can appear before
		// clearCacheAndFolders has finished.
		ToastHelper.showToastWithIcon(string(R.string.more_cache_cleared))
	}
}
