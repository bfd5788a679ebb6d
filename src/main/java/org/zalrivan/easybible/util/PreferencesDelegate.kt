/*
 * Delegates a property to SharedPreferences reached lazily through App.getContext(), using name as
 * the key. Int, Long, String, Boolean and Float are chosen by the runtime type of the written
 * value or of defaultValue, and other types throw IllegalArgumentException. Because
 * preferencesName is non-null, only an empty name selects the default preferences file.
 */
package org.zalrivan.easybible.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.zalrivan.easybible.app.App

class PreferencesDelegate<T>(
    private val name: String,
    private val defaultValue: T,
    private val preferencesName: String
) : ReadWriteProperty<Any?, T> {

    private val preferences: SharedPreferences by lazy {
        return@lazy if (preferencesName.isNullOrEmpty()) PreferenceManager.getDefaultSharedPreferences(App.getContext())
        else App.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(preferences.edit()) {
            // apply() updates the in-memory values at once and writes to disk in the background;
            // the else branch throws before any edit is applied.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("PreferencesDelegate not this type")
            }.apply()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(preferences) {
            // A null result from getString becomes "" instead of failing, so a String property
            // never reads as null; an entry stored under another type still throws
            // ClassCastException.
            when (defaultValue) {
                is Long -> getLong(name, defaultValue as Long)
                is String -> getString(name, defaultValue as String)?: ""
                is Int -> getInt(name, defaultValue as Int)
                is Boolean -> getBoolean(name, defaultValue as Boolean)
                is Float -> getFloat(name, defaultValue as Float)
                else -> throw IllegalArgumentException("PreferencesDelegate not this type")
            }
        } as T
    }
}
