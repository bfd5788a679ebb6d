/*
 * Shows the dot on the settings survey entry only when a survey model exists, is open (isOpen ==
 * 1) and has not been clicked. A null value hides the dot.
 */
package org.zalrivan.easybible.more

import androidx.lifecycle.Observer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyModel
import org.zalrivan.easybible.view.DotTextView

class SurveyStatusObserver(val activity: AppSettingsActivity):Observer<Any?>{
	override fun onChanged(value: Any?) {
		val newValue = value as SurveyModel?
		activity.findViewById<DotTextView>(R.id.tv_survey).setHasDot(newValue != null && !newValue.isClick && newValue.isOpen == 1)
	}
}
