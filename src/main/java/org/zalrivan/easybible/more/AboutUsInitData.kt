/*
 * A Runnable that, when run, calls loadAboutUs on the activity it was given.
 */
package org.zalrivan.easybible.more

/**
 * Loads the about-us content of the activity again (after a failed load).
 */
class AboutUsInitData(private val activity: AboutUsActivity) : Runnable {
    override fun run() {
        activity.loadAboutUs()
    }
}
