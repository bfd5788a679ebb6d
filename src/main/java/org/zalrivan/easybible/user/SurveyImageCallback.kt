/*
 * Hides the survey placeholder when run. Nothing happens once the fragment has no view, because
 * view is then null.
 */
package org.zalrivan.easybible.user

import android.widget.ImageView
import app.analytics.ViewUtils
import org.zalrivan.easybible.R

/**
 * Runs once the survey picture is shown: the placeholder behind it is hidden.
 */
class SurveyImageCallback(private val fragment: UserFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<ImageView>(R.id.iv_survey_placeholder)?.let {
            ViewUtils.hideView(it)
        }
    }
}
