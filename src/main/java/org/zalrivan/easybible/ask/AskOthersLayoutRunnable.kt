/*
 * Runs one of two posted actions chosen by kind: kind 0 sizes the AskOthersActivity header image,
 * and any other kind finishes a YouTubePlayerActivity.
 */
package org.zalrivan.easybible.ask

import ui.base.BaseActivity
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity

class AskOthersLayoutRunnable(val target: BaseActivity, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskOthersActivity).run {
                // This reads the measured header height, so it only works after layout; bgColor
                // holds a height here, so a 480 px header gives a 480 px image.
                bgColor = clHeader.measuredHeight
                ivImage.layoutParams.height = bgColor
                ivImage.requestLayout()
            }
            else -> (target as YouTubePlayerActivity).run {
                finish()
            }
        }
    }
}
