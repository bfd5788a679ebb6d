/*
 * Converts each value with String.valueOf, in order, for the query's ? placeholders: of(1, 5L,
 * "gen") gives "1", "5", "gen", and a null element becomes the text null.
 */
package org.zalrivan.easybible.util;

/** Builds the selection arguments of an SQLite query from the values given. */
public final class SelectionArgs {
    private SelectionArgs() {
    }

    public static String[] of(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
