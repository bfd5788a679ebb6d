/*
 * A Runnable that, when run, calls doData on the given survey activity.
 */
package org.zalrivan.easybible.more

/**
 * Loads the survey of the activity again (after a failed load).
 */
class SurveyDoData(private val activity: SurveyActivity) : Runnable {
    override fun run() {
        activity.doData()
    }
}
