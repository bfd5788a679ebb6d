/*
 * Click handler shared by three screens, with type selecting what target is. 0 opens the survey
 * from settings, 1 forwards the click to the profile screen, and any other value cancels the
 * verses image dialog.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.user.UserModifyProfileActivity
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected

class DialogClickListener(private val target: Any, private val type: Int):View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
				var value = target as AppSettingsActivity
                value.startActivity(Intent(value, SurveyActivity::class.java).apply {
					// The survey program id comes from the current survey LiveData value and is
					// null when that LiveData holds no value.
					putExtra("id", SurveyUtil.surveyLiveData.value?.programId)
				})
				EventTracker.trackSettingsClick(4)
            }
            1 -> {
                val value = target as UserModifyProfileActivity
                value.onClick(v)
            }
            else -> {
                val value = target as DialogOnVersesSelected
                // imageDialog may be null, and then nothing is cancelled.
                value.imageDialog?.cancel()
            }
        }
    }


}
