/*
 * View click handler whose two arguments are read according to type. Type 0 expects an AlertDialog
 * and a SplashActivity. It completes first-launch consent by closing the dialog, saving firstOpen
 * as false, starting analytics, entering the main screen and logging a first-launch event tagged
 * with the language. Any other type expects a one-argument function and a ChatModel, and calls the
 * function with model.home.
 */
package org.zalrivan.easybible.app

import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.zalrivan.easybible.view.LanguageUtils
import org.lorsavan.livechat.ChatModel

// 统一型Click Handler
class DialogOrChatClickListener(private val type: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = first as AlertDialog
                val activity = second as SplashActivity
                dialog.dismiss()
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("firstOpen", false).apply()
                activity.initAnalytics()
                activity.enterMainScreen()
                App.instance.apply {
                    firebaseAnalytics.logEvent("首次启动${LanguageUtils.getLanguage()}", null)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onClickChat = first as (Any?) -> Unit
                val model = second as ChatModel
                onClickChat(model.home)
            }
        }
    }
}
