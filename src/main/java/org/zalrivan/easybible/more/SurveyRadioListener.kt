/*
 * Keeps a single-choice question's options in step with its RadioGroup by marking only the option
 * whose id equals the checked view id. For a required question it records the id in requiredIds
 * and refreshes progress.
 */
package org.zalrivan.easybible.more

import android.widget.RadioGroup
import org.zalrivan.easybible.api.entity.SurveyModel

class SurveyRadioListener(val item: SurveyModel.ListBean,
                          val activity: SurveyActivity):
	RadioGroup.OnCheckedChangeListener {
	override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
		item.answer.forEach {
			it.isChecked = it.id == checkedId
		}
		if (item.required == "1"){
			activity.requiredIds.add(item.id)
			activity.updateProgress()
		}
	}
}
