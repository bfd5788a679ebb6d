/*
 * Static helper only: getColumnIndex returns -1 for an unknown column, so the index is checked
 * before isNull, which needs a valid index.
 */
package dbutil;

import android.database.Cursor;

/**
 * Reads a text column by name; a column that the table lacks or that holds null reads as null.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }
}
