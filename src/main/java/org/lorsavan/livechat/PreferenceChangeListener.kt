/*
 * Watches shared preferences and reacts only to the msgNum and isOpened keys; every other key,
 * null included, is ignored.
 */
package org.lorsavan.livechat

import android.content.SharedPreferences

/**
 * Tells every registered badge that the unread chat count or the opened flag changed, so each
 * shows the new number.
 */
class PreferenceChangeListener : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "msgNum" || key == "isOpened") {
            // Iterating a copy lets a dismiss call change callbacks without disturbing this loop.
            ChatConfig.callbacks.toList().forEach { it.dismiss() }
        }
    }
}
