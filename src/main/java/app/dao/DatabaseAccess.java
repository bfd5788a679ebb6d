/*
 * Returns the writable SQLite database from the helper held by AppConfig's preference store.
 */
package app.dao;

import android.database.sqlite.SQLiteDatabase;

import org.zalrivan.easybible.app.AppConfig;

public final class DatabaseAccess {
    public static SQLiteDatabase getWritableDb() {
        return AppConfig.getPreferenceStore().dbHelper.getWritableDatabase();
    }
}
