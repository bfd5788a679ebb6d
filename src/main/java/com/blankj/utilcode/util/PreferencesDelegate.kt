/*
 * Delegates a property to SharedPreferences under a fixed key, for Int, Long, String, Boolean and
 * Float. Writes choose the putter by the runtime type of the assigned value, and reads choose the
 * getter by the runtime type of defaultValue. Any other type, including a null default, throws
 * IllegalArgumentException, and both accessors share one lazily opened preferences instance.
 */
package com.blankj.utilcode.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferencesDelegate<T>(
    private val key: String?,
    private val defaultValue: T,
    private val preferencesName: String?
) : ReadWriteProperty<Any?, T> {

    /**
     * Opened on first access, so the application context (Utils.getApp()) must be available by then; a null or
     * empty preferencesName selects the default preferences file.
     */
    private val preferences: SharedPreferences by lazy {
        return@lazy if (preferencesName.isNullOrEmpty()) PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
        else Utils.getApp().getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(preferences.edit()) {
            // Each put returns the same Editor, so apply() runs once on the value of the when; the
            // throwing else branch exits before anything is applied.
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> throw IllegalArgumentException("PreferencesDelegate not this type")
            }.apply()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(preferences) {
            // A missing key returns defaultValue: for example, default 0 with no stored entry
            // reads 0. A stored entry of another type makes the getter throw ClassCastException,
            // and !! throws NullPointerException if getString yields null.
            when (defaultValue) {
                is Int -> getInt(key, defaultValue as Int)
                is Long -> getLong(key, defaultValue as Long)
                is String -> getString(key, defaultValue as String)
                is Boolean -> getBoolean(key, defaultValue as Boolean)
                is Float -> getFloat(key, defaultValue as Float)
                else -> throw IllegalArgumentException("PreferencesDelegate not this type")
            }!!
        } as T
    }
}
