/*
 * Opens and maintains the SQLite file for search and article history, at schema version 2, using
 * the application instance as context. onCreate builds both tables for new installs, and onUpgrade
 * adds the _key column to databases created at version 1.
 */
package app.search;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.zalrivan.easybible.app.App;

public final class SearchHistoryDbHelper extends SQLiteOpenHelper {

    public static SearchHistoryDbHelper instance;

    public SearchHistoryDbHelper() {
        super(App.instance, "search_history_database.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // AUTOINCREMENT keeps search_history ids from being reused after deletes; saveSearch also
        // rewrites ids itself.
        String createSearchHistory = "CREATE TABLE IF NOT EXISTS search_history ( id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, lan varchar(5), _key INTEGER );";
        database.execSQL(createSearchHistory);

        // The composite primary key (id, lan) allows each post once per language.
        String createArticleHistory = "create table if not exists article_history (id integer ,status integer ,duration integer ," +
                "date text ,title text ,type text ,url text ,lan varchar(5) ," +
                "image_ld text ,image_md text ,image_hd text , primary key (id,lan) )";
        database.execSQL(createArticleHistory);
    }

    /**
     * Overriding replaces the default downgrade, which throws. oldVersion is then above 2, so
     * onUpgrade makes no change.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a version-1 database lacks _key; other versions are left as they are.
        if (oldVersion == 1) {
            String alterQuery = "alter table search_history add column _key integer";
            database.execSQL(alterQuery);
        }
    }
}
