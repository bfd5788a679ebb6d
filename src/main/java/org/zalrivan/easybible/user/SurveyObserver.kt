/*
 * Shows the UserFragment's survey container only when the survey is open (isOpen equal to 1) and
 * not yet submitted. It then queues a SurveyLayoutRunnable on that container. In every other case,
 * including a null model, the container is hidden. Either way, the fragment's survey state is
 * refreshed at the end.
 */
package org.zalrivan.easybible.user

import androidx.lifecycle.Observer
import carbon.widget.ConstraintLayout
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyModel

class SurveyObserver(private val userFragment: UserFragment) : Observer<SurveyModel?> {

    override fun onChanged(surveyModel: SurveyModel?) {
        val userFragment = userFragment
        if (surveyModel?.isSubmit == false && surveyModel.isOpen == 1){
            (userFragment.findChildView(R.id.container_survey) as ConstraintLayout)?.run {
                ViewUtils.show(this)
                userFragment.findChildView<ConstraintLayout>(R.id.container_survey)?.post(SurveyLayoutRunnable(userFragment, surveyModel))
            }
        } else {
            (userFragment.findChildView(R.id.container_survey) as ConstraintLayout)?.run {
                ViewUtils.hide(this, true)
            }
        }
        userFragment.updateSurveyState()
    }
}
