/*
 * On each broadcast with a context and intent, adds the intent's "id" extra to the stored
 * notification ids and lowers a positive message count by one.
 */
package org.lorsavan.livechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ChatBroadcast : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    if (context != null && intent != null) {
      val id = intent.getIntExtra("id", -1)
      // A missing extra yields the default -1, so such intents add no id.
      if (id != -1) {
        ChatConfig.notifyIds = ChatConfig.notifyIds + id.toString()
      }
      if (ChatConfig.number > 0) {
        ChatConfig.number -= 1
      }
    }
  }
}
