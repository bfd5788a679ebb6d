/*
 * Dialog button handler shared by two dialogs. Type 0 casts target to AppVersionChecker, stores
 * today's day-of-year as noticeDay and clears doNotNoticeAgain; any other type forwards the click
 * to ScoreUtil.onClick.
 */
package org.zalrivan.easybible.app

import android.content.DialogInterface
import java.util.Calendar
import org.zalrivan.easybible.config.ScoreUtil

// 更新提示Dialog与评分Dialog共用的Click Handler
class DateResetOrScoreClickListener(private val target: Any, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> (target as AppVersionChecker).run {
                val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                noticeDay = today
                doNotNoticeAgain = false
            }
            else -> ScoreUtil.onClick(target as ScoreUtil, dialog, which)
        }
    }
}
