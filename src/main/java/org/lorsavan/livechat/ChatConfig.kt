/*
 * Keeps chat notification state in the "LiveChat" preferences as delegated properties: the posted
 * notification ids, a message count, the last message and two flags. clearNotifications cancels
 * every stored id through the system NotificationManager. It then zeroes the count and removes the
 * notifyIds, lastMsg and msgNum keys. Dismissable callbacks are tied to a lifecycle owner and
 * removed when that owner is destroyed. A preference change listener is registered when the object
 * is first initialised.
 */
package org.lorsavan.livechat

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.Utils
object ChatConfig : Preferences("LiveChat"), LifecycleObserver {

	var notifyIds by NotifyIdsPreference(emptySet())

	fun clearNotifications() {
		val last = notifyIds
		if (last.isNotEmpty()) {
			val nm = Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			for (id in last) {
				try {
					// Ids are stored as strings, so a non-numeric one throws in toInt. It is
					// logged, and the loop goes on to cancel the rest.
					nm.cancel(id.toInt())
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
		number = 0
		prefs.edit().remove("notifyIds").remove("lastMsg").remove("msgNum").apply()
	}

	var number by MsgNumPreference()

	var lastMessage by LastMsgPreference()

	var isChatted by BooleanPreference("isChatted")

	var isOpened by BooleanPreference()

	internal val callbacks = arrayListOf<Dismissable>()

	fun registerCallback(lifecycleOwner: LifecycleOwner, dismissable: Dismissable) {
		// The contains check keeps one entry per callback across repeated registrations, but
		// dismiss still runs on every call.
		if (!callbacks.contains(dismissable)){
			callbacks.add(dismissable)
		}
		dismissable.dismiss()
		lifecycleOwner.lifecycle.addObserver(
			object : LifecycleObserver {
				@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
				fun onDestroy() {
					callbacks.remove(dismissable)
					lifecycleOwner.lifecycle.removeObserver(this)
				}
			}
		)
	}

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
	 * unreferenced listener could be collected and stop receiving changes.
	 */
	private val listener = PreferenceChangeListener()

	init {
		prefs.registerOnSharedPreferenceChangeListener(listener)
	}
}
