/*
 * Popup entry that dismisses the popup, opens the reading settings anchored on the view that
 * opened the popup, and records the tap with EventTracker using 0.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import razerdp.custom.ThreeDotPopup
import app.analytics.EventTracker

class ReadingSettingsClickListener(
        private val popup: ThreeDotPopup,
        private val fragment: ViewBibleFragment,
        private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss(false)

        fragment.showReadingSettings(anchorView)
        EventTracker.trackReadingPageTap(0)
    }

}
