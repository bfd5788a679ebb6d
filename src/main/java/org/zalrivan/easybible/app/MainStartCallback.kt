/*
 * Handles AppVersionChecker results for MainActivity. When an update is required, it shows a
 * non-cancelable update dialog only if the user is not on a first entry and the launch came from
 * neither a notification nor a deeplink.example URI. No other AppAlertDialogBuilder dialog may be
 * showing either. The three dialog buttons pass the checker to StartDialogConfirmListener, to
 * DateResetOrScoreClickListener type 0 and to PrivacyOrScoreClickListener type 0.
 */
package org.zalrivan.easybible.app

import android.content.Intent
import android.text.TextUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils
import dialog.AppAlertDialogBuilder

class MainStartCallback(private val activity: MainActivity) : AppVersionChecker.VersionCheckListener {
    override fun onUpdateRequired() {
        val userSharePreference = activity.userSharePreference
        if (!userSharePreference.isFirstEnter) {
            // A non-empty "type" extra marks a notification launch, the same test that
            // SplashActivity.isLaunchedFromDeepLink uses.
            val isFromNotification = !TextUtils.isEmpty(activity.intent.getStringExtra("type"))
            if (!isFromNotification) {
                val intent: Intent? = activity.intent
                val isFromScheme = intent != null && intent.data != null && intent.data.toString().contains("deeplink.example")
                if (!isFromScheme) {
                    val checker = activity.mAppUpdater
                    // 没有其它Dialog显示时才提示更新
                    if (AppAlertDialogBuilder.shownCount == 0) {
                        val builder = AppAlertDialogBuilder(checker.activity)
                        builder.setTitleText(ResourceUtils.getString(R.string.promote_update, null))
                        builder.setMessageText(checker.message)
                        builder.setPositiveButtonText(ResourceUtils.getString(R.string.update_now, null), StartDialogConfirmListener(checker))
                        builder.setNegativeButtonText(ResourceUtils.getString(R.string.update_later, null), DateResetOrScoreClickListener(checker, 0))
                        builder.setNeutralButton(ResourceUtils.getString(R.string.update_no_notice, null), PrivacyOrScoreClickListener(checker, 0))
                        builder.setCancelable(false).show()
                    }
                }
            }
        }
    }

    /**
     * A no-update result needs no action here.
     */
    override fun onNoUpdate() {

    }
}
