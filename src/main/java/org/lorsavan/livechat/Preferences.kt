/*
 * Base class for properties stored in SharedPreferences. A subclass names its own file, or passes
 * an empty name to use the app's default preferences, and declares properties delegated to the
 * inner preference classes. Reads go straight to prefs with a default value. Writes go through the
 * shared editor, and each put is followed by apply.
 */
package org.lorsavan.livechat

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.blankj.utilcode.util.Utils
import kotlin.reflect.KProperty

@SuppressLint("CommitPrefEdits")
abstract class Preferences(name: String = "") {
    protected val prefs: SharedPreferences = when {
        name.isEmpty() -> PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
        else -> Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val editor by LazyValue {prefs.edit()}

    /**
     * When no key is given, the Kotlin property's name becomes the key; for example, a property
     * named sound declared with BooleanPreference() is stored under "sound". The defaultValue is
     * returned when nothing is stored.
     */
    protected inner class BooleanPreference(private val key: String = KEY_UTIL_CODE,  private val defaultValue: Boolean = false) {
        operator fun getValue(thisRef: Preferences, prop: KProperty<*>): Boolean {
            return prefs.getBoolean(
                if (key === KEY_UTIL_CODE) {
                    prop.name
                } else {
                    key
                }, defaultValue
            )
        }

        operator fun setValue(
            thisRef: Preferences,
            prop: KProperty<*>,
            value: Boolean
        ) {
            // apply runs after each single put, so every assignment is saved without a separate
            // commit step.
            editor.putBoolean(
                if (key === KEY_UTIL_CODE) {
                    prop.name
                } else {
                    key
                }, value)
                .apply()
        }
    }

    /*
     * Properties
     */

    inner class MsgNumPreference {
        /**
         * The key is always "msgNum", whatever the property is called, and 0 is returned when
         * nothing is stored.
         */
        val key = "msgNum"
        val value = 0

        operator fun getValue(thisRef: Preferences, prop: KProperty<*>): Int = prefs.getInt(key, value)

        operator fun setValue(thisRef: Preferences, prop: KProperty<*>, newValue: Int) {
            editor.putInt(key, newValue).apply()
        }
    }

    inner class LastMsgPreference {
        val key = "lastMsg"
        val value = ""

        /**
         * Returns "" when the key is absent or when getString gives back null.
         */
        operator fun getValue(thisRef: Preferences, prop: KProperty<*>): String = prefs.getString(key, value) ?: value

        operator fun setValue(thisRef: Preferences, prop: KProperty<*>, newValue: String) {
            editor.putString(key, newValue).apply()
        }
    }

    inner class NotifyIdsPreference(defaultValue: Set<String>) {
        val key = "notifyIds"
        val value = defaultValue

        /**
         * The set from getStringSet must not be changed in place; assign a new set through
         * setValue instead.
         */
        operator fun getValue(thisRef: Preferences, prop: KProperty<*>): Set<String> = prefs.getStringSet(key, value) ?: value

        operator fun setValue(thisRef: Preferences, prop: KProperty<*>, newValue: Set<String>) {
            editor.putStringSet(key, newValue).apply()
        }
    }

    companion object {
        // Sentinel key meaning "use the property's own name as the key"
        private const val KEY_UTIL_CODE = "__utilcode__"
    }
}
