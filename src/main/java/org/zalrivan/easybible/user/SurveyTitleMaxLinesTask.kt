/*
 * Runnable that sets the survey title's maxLines to availableHeight divided by its line height,
 * rounding down, so 300 over a 40 line height gives 7 lines.
 */
package org.zalrivan.easybible.user

import android.widget.TextView
import org.zalrivan.easybible.R

class SurveyTitleMaxLinesTask(
    private val fragment: UserFragment,
    private val availableHeight: Int
) : Runnable {

    override fun run() {
        if (fragment.findChildView<TextView>(R.id.tv_survey_title) != null) {
            val tv = fragment.findChildView<TextView>(R.id.tv_survey_title)
            val lh = fragment.findChildView<TextView>(R.id.tv_survey_title).lineHeight
            tv.maxLines = availableHeight / lh
        }
    }
}
