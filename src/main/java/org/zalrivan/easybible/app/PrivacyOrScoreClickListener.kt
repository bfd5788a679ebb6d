/*
 * Dialog button handler. Type 0 sets the checker's doNotNoticeAgain flag and opens its
 * downloadUrl; any other type forwards the click to ScoreUtil.onSecondClick.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface
import org.zalrivan.easybible.config.ScoreUtil

// 更新提示Dialog与评分Dialog共用的Click Handler
class PrivacyOrScoreClickListener(private val target: Any, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> (target as AppVersionChecker).run {
                doNotNoticeAgain = true
                AppVersionChecker.openUrl(downloadUrl)
            }
            else -> ScoreUtil.onSecondClick(target as ScoreUtil, dialog, which)
        }
    }
}
