/*
 * Lays out the survey card in UserFragment once its views have sizes. It fits the description and
 * title into a fixed text area and shrinks the title font until it fits. It then sets the image
 * placeholder state and starts loading the survey image. All work happens inside fragment.run, so
 * fragment members such as surveyTitleSize are used directly.
 */
package org.zalrivan.easybible.user

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import carbon.widget.ConstraintLayout
import app.analytics.ErrorReportSender
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyModel
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.FixCenterCrop

class SurveyLayoutRunnable(
    private val fragment: UserFragment,
    private val survey: SurveyModel
) : Runnable {
    override fun run() {
        fragment.run {
            // This runs later than it was posted, so the fragment's view may be gone by then. Both
            // views are checked here because the requireView calls below throw when there is no
            // view.
            if(view?.findViewById<TextView>(R.id.tv_survey_title) != null
                && view?.findViewById<ConstraintLayout>(R.id.container_survey) != null) {


                // The elvis expression gives 164 dp on phones and 172 dp otherwise. For example, a
                // 1000 px container at density 2 on a phone leaves 1000 − 328 = 672 px of text
                // width.
                val textWidthPx = requireView().findViewById<ConstraintLayout>(R.id.container_survey).width -
                        ViewUtils.dpToPx(this, (if (App.instance.isPhone) 164 else null) ?: 172).toInt()

                ViewUtils.setTextWidth(textWidthPx, requireView().findViewById<TextView>(R.id.tv_survey_description))
                ViewUtils.setTextWidth(textWidthPx, requireView().findViewById<TextView>(R.id.tv_survey_title))

                requireView().findViewById<TextView>(R.id.tv_survey_description).text = survey.description

                // The title gets whatever part of 64 dp the description does not use. At density 2
                // with a 40 px description, that is 128 − 40 = 88 px. The result goes negative if
                // the description is taller than 64 dp.
                val maxTextHeight = (ViewUtils.dpToPx(this, 64) -  ViewUtils.getTextHeight(textWidthPx, requireView().findViewById<TextView>(R.id.tv_survey_description))).toInt()

                requireView().findViewById<TextView>(R.id.tv_survey_title).maxHeight = maxTextHeight
                requireView().findViewById<TextView>(R.id.tv_survey_title).text = survey.title
                requireView().findViewById<TextView>(R.id.tv_survey_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,surveyTitleSize)
                // maxLines is left unbounded so the measured height covers the full wrapped title.
                requireView().findViewById<TextView>(R.id.tv_survey_title).maxLines = Int.MAX_VALUE
                var textHeight = ViewUtils.getTextHeight(textWidthPx, requireView().findViewById<TextView>(R.id.tv_survey_title))
                var textSize = surveyTitleSize

                // Shrink the title until it fits the remaining height
                while (textHeight > maxTextHeight && textSize > 13){
                    // The size steps down by 2 dip and stops once the title fits or the size is no
                    // longer above 13. Starting at 18, it goes 16, 14, 12 and then stops, even if
                    // 12 still overflows.
                    textSize -= 2
                    requireView().findViewById<TextView>(R.id.tv_survey_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize)
                    textHeight = ViewUtils.getTextHeight(textWidthPx, requireView().findViewById<TextView>(R.id.tv_survey_title))
                }

                // Posting to the title runs the max-lines task after the title has laid out with
                // its final size, passing it the same height limit.
                requireView().findViewById<TextView>(R.id.tv_survey_title).post(
                    SurveyTitleMaxLinesNullCheckTask(this,maxTextHeight)
                )

                // With no image drawable yet the placeholder is hidden. Otherwise the placeholder
                // is put into its loading state.
                if (requireView().findViewById<FixCenterCrop>(R.id.iv_survey).drawable == null){
                    ViewUtils.hideView(requireView().findViewById<ImageView>(R.id.iv_survey_placeholder))
                }else{
                    ViewUtils.setLoading(requireView().findViewById<ImageView>(R.id.iv_survey_placeholder), true)
                }

                // The image URL joins the host, the survey's imagePath, the device layout prefix
                // and the image name, in that order.
                UserFragment.loadSurveyImage(
                    this, requireView().findViewById<FixCenterCrop>(R.id.iv_survey),
                    "https://app.survey-host.example" + survey.imagePath + ErrorReportSender.deviceLayoutPrefix() + survey.image, SurveyImageCallback(this), 2
                )
            }
        }
    }
}
