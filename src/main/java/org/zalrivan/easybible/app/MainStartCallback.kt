package org.zalrivan.easybible.app

import android.content.Intent
import android.text.TextUtils
import app.analytics.ResourceUtils
import dialog.AppAlertDialogBuilder

class MainStartCallback(private val activity: MainActivity) : AppVersionChecker.VersionCheckListener {
    override fun onUpdateRequired() {
        val userSharePreference = activity.userSharePreference
        // The update prompt is suppressed on first entry and for notification or deep link
        // launches, so it never interrupts them.
        if (!userSharePreference.isFirstEnter()) {
            val isFromNotification = !TextUtils.isEmpty(activity.intent.getStringExtra("type"))
            if (!isFromNotification) {
                val intent: Intent? = activity.intent
                val isFromScheme = intent != null && intent.data != null && intent.data.toString().contains("deeplink.example")
                if (!isFromScheme) {
                    val checker = activity.getAppUpdater()
                    // 没有其它Dialog显示时才提示更新
                    if (AppAlertDialogBuilder.shownCount == 0) {
                        val builder = AppAlertDialogBuilder(checker.context)
                        builder.title(ResourceUtils.getString(2131951738, null))
                        builder.message(checker.message)
                        builder.positiveButton(ResourceUtils.getString(2131951737, null), StartDialogConfirmListener(checker))
                        // Later records today's day of year so the prompt can be deferred; neutral
                        // stops further notices and opens the download URL.
                        builder.negativeButton(ResourceUtils.getString(2131951734, null), DateResetOrScoreClickListener(checker, 0))
                        builder.neutralButton(ResourceUtils.getString(2131951735, null), PrivacyOrScoreClickListener(checker, 0))
                        builder.setCancelable(false).show()
                    }
                }
            }
        }
    }

    override fun onNoUpdate() {

    }
}
