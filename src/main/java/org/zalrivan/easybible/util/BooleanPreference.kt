/*
 * A property delegate that keeps one value in a private SharedPreferences file. Reads pick the
 * getter from the default value's runtime type and writes pick the putter from the assigned
 * value's, over Long, String, Int, Boolean and Float. The preferences file is opened lazily on
 * first access, so constructing the delegate does not touch App.instance.
 */
package org.zalrivan.easybible.util

import android.content.Context
import org.zalrivan.easybible.app.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference<T>(
        private val defaultValue: T,
        private val key: String,
        preferencesName: String
) : ReadWriteProperty<Any?, T> {

    private val preferences = lazy { App.instance.getSharedPreferences(preferencesName, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            with(preferences.value) {
                // The default decides the getter, so a Boolean default reads with getBoolean. Any
                // other default type throws IllegalArgumentException on every read. The result is
                // then cast unchecked to T.
                val res: Any = when (defaultValue) {
                    is Long -> getLong(key, defaultValue)
                    is String -> getString(key, defaultValue) ?: ""
                    is Int -> getInt(key, defaultValue)
                    is Boolean -> getBoolean(key, defaultValue)
                    is Float -> getFloat(key, defaultValue)
                    else -> throw IllegalArgumentException("PreferencesDelegate not this type")
                }
                res as T
            }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Each write opens its own editor and finishes with apply, which updates memory at once
        // and writes to disk in the background. An unsupported value type throws inside the block,
        // so apply is never reached.
        with(preferences.value.edit()) {
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> {
                    throw IllegalArgumentException("PreferencesDelegate not this type")
                }
            }
        }.apply()
    }
}
