package org.zalrivan.easybible.livechat

import android.content.DialogInterface
import app.analytics.WebTabLauncher
import com.blankj.utilcode.util.y_2
import org.zalrivan.easybible.view.LanguageUtils

/**
 * Records consent for this platform only when the language rules allow saving it. Otherwise the
 * dialog reappears on the next tap.
 */
class ChatPrivacyClickListener(
    private val platform: String,
    private val url: String,
    private val callback: (() -> Unit)?) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        if (LanguageUtils.shouldSavePrivacyChoice()) {
            val preferences: y_2 = y_2.b("ChatPrivacy")
            preferences.c(platform, true)
        }
        // The chat opens and the callback runs even if consent was not stored.
        WebTabLauncher.openCustomTab(url)
        callback?.invoke()
    }
}
