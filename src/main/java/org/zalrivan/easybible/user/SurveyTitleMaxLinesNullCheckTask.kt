/*
 * Runnable that caps the survey title's lines to what fits in availableHeight, and skips the work
 * when the title view is absent. Integer division drops partial lines, so 130 over a 40 line
 * height allows 3.
 */
package org.zalrivan.easybible.user

import android.widget.TextView
import org.zalrivan.easybible.R

class SurveyTitleMaxLinesNullCheckTask(
    private val fragment: UserFragment,
    private val availableHeight: Int
) : Runnable {

    override fun run() {
        if (fragment.findChildView<TextView?>(R.id.tv_survey_title) != null) {
            val tv = fragment.findChildView<TextView?>(R.id.tv_survey_title)
            if (tv != null) {
                val lh = fragment.findChildView<TextView>(R.id.tv_survey_title).lineHeight
                tv.maxLines = availableHeight / lh
            }
        }
    }

}
