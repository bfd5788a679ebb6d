package org.zalrivan.easybible.util

/** A property kept in a preferences file: (default value, key, file name); see BooleanPreference. */
typealias PreferenceDelegate<T> = BooleanPreference<T>
