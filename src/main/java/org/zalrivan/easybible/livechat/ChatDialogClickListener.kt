/*
 * Handles a dialog button press by the given type: 0 may record chat privacy consent, then loads
 * the chat page in a ChatActivity and shows its loading layout. 1 resets and restarts a
 * DownloadTask, and any other value opens a login dialog from a UserFragment.
 */
package org.zalrivan.easybible.livechat

import com.blankj.utilcode.util.SPUtils

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import download.DownloadTask
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.user.UserFragment
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingLayout

/**
 * Target must match the type, or the cast fails when the button is clicked. The button index i is
 * ignored, so every button gets the same action.
 */
class ChatDialogClickListener(private val target: Any?, private val type: Int) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        when(type) {
            0 -> (target as ChatActivity).apply {
                if (LanguageUtils.shouldSavePrivacyChoice()) {
                    val preferences: SPUtils = SPUtils.getInstance("ChatPrivacy")
                    // Writes to the same "ChatPrivacy" store that ChatPrivacyClickListener fills
                    // per platform, here under the key "chat".
                    preferences.put("chat", true)
                }
                webController?.loadChatPage()
                (findCachedViewById(R.id.loading_layout) as LoadingLayout).visibility = View.VISIBLE
            }
            // A null target makes this branch do nothing.
            1 -> (target as DownloadTask?)?.apply {
                reset()
                start()
            }
            else -> (target as UserFragment).apply {
                val loginDialogFragment = LoginDialogFragment().apply {
                    arguments = Bundle()
                }
                bindLoginDialog(loginDialogFragment)
                loginDialogFragment.show2(fragmentManager)
            }
        }
    }
}
