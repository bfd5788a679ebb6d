/*
 * Runs when the live chat privacy dialog is accepted. It may record consent for the platform,
 * opens the url in a custom tab, then runs the optional callback.
 */
package org.zalrivan.easybible.livechat

import com.blankj.utilcode.util.SPUtils

import android.content.DialogInterface
import app.analytics.WebTabLauncher
import org.zalrivan.easybible.view.LanguageUtils

class ChatPrivacyClickListener(
    private val platform: String,
    private val url: String,
    private val callback: (() -> Unit)?) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        // Once true is stored, startChat skips the dialog for this platform.
        if (LanguageUtils.shouldSavePrivacyChoice()) {
            val preferences: SPUtils = SPUtils.getInstance("ChatPrivacy")
            preferences.put(platform, true)
        }
        WebTabLauncher.openCustomTab(url)
        callback?.invoke()
    }
}
