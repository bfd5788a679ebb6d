/*
 * Converts each argument with toString into a new array of the same length, keeping null arguments
 * as null entries.
 */
package org.zalrivan.easybible.util;

import androidx.annotation.NonNull;

public final class StringArrayUtil {
    @NonNull
    public static String[] toStrings(Object... values) {
        int length = values.length;
        String[] s = new String[length];

        for (int i = 0; i < length; ++i) {
            Object value = values[i];
            s[i] = value == null ? null : value.toString();
        }

        return s;
    }
}
