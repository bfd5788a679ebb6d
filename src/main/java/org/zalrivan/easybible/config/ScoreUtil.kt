/*
 * Keeps the rating prompt's state in the Score preferences file: a rated flag, the time of the
 * first counted launch and a launch count. refreshLaunchTime is meant to run once per launch. It
 * adds one to the count and shows the dialog once both thresholds are met. The activity is kept in
 * a field from showing the dialog until onClick, which needs it to open the store. Closing the
 * dialog without a button changes nothing, so the next launch asks again.
 */
package org.zalrivan.easybible.config

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.DateResetOrScoreClickListener
import org.zalrivan.easybible.app.PrivacyOrScoreClickListener

/**
 * Asks for a rating in the app store once the app has been opened often enough over enough days;
 * "later" starts the count again, rating ends the asking.
 */
class ScoreUtil {
    private val prefs = SPUtils.getInstance("Score")
    private var activity: Activity? = null

    companion object {
        /** Launches before the rating is asked for. */
        const val LAUNCH_COUNT = 10
        /** Days since the first counted launch before the rating is asked for. */
        const val DAYS = 7L

        /** The rating button: opens the store page, and the rating is not asked for again. */
        @JvmStatic
        fun onClick(util: ScoreUtil, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            // The flag is written before the store opens, so the asking stops even if opening the
            // store fails.
            util.prefs.put("rated", true)
            // Without a kept activity, as when no dialog was shown by this instance, nothing
            // opens.
            util.activity?.let { util.score(it) }
        }

        /** The later button: the launches and days are counted again from now. */
        @JvmStatic
        fun onSecondClick(util: ScoreUtil, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            // Both values are reset, so the next prompt needs another 10 launches and another 7
            // days.
            util.prefs.put("first_launch", System.currentTimeMillis())
            util.prefs.put("launch_count", 0)
        }
    }

    /** Counts one launch, and asks for the rating when it is due. */
    fun refreshLaunchTime(activity: Activity) {
        if (prefs.getBoolean("rated", false)) return
        val now = System.currentTimeMillis()
        val first = prefs.getLong("first_launch", 0L)
        // first keeps the value read before this write, so the check below still sees 0 on the
        // very first launch and cannot prompt then.
        if (first == 0L) {
            prefs.put("first_launch", now)
        }
        // The count is stored before the check, so every launch counts whether or not the prompt
        // shows.
        val count = prefs.getInt("launch_count", 0) + 1
        prefs.put("launch_count", count)
        // Example: the first launch on day 0 only records the time, with a count of 1. The tenth
        // launch on day 8 gives a count of 10 and 8 days, which is at least 7 days or 604800000
        // ms, so the dialog shows. The count keeps rising past 10.
        if (first != 0L && count >= LAUNCH_COUNT && now - first >= DAYS * 24 * 60 * 60 * 1000) {
            this.activity = activity
            AlertDialog.Builder(activity)
                .setTitle(R.string.score_dialog_title)
                .setMessage(R.string.score_dialog_message)
                .setPositiveButton(R.string.score_dialog_rate, DateResetOrScoreClickListener(this, 1))
                .setNegativeButton(R.string.score_dialog_later, PrivacyOrScoreClickListener(this, 1))
                .show()
        }
    }

    /** Opens the app's page in the store app, or in the browser where no store app is. */
    fun score(activity: Activity) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        if (market.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(market)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
        }
    }
}
