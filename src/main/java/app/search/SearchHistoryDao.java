/*
 * Stores search and article view history in SQLite, with rows kept per language. Search texts go
 * to search_history, tagged with the shared static currentKey, and lookups by text append
 * buildKeyFilter so that the same key decides which rows they match. Viewed posts go to
 * article_history through toContentValues and come back through readArticle. The image group and
 * the non-image group are each capped at 50 rows per language. readDatabase and writeDatabase
 * lazily create one shared SearchHistoryDbHelper.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.util.VerseUtils;
import org.zalrivan.easybible.view.LanguageUtils;

public final class SearchHistoryDao {

    /**
     * Values stored in the _key column. They are boxed Integers, so comparisons with currentKey
     * use equals.
     */
    public static final Integer KEY_LOCAL = 0;
    public static final Integer KEY_REMOTE = 1;
    public static final Integer KEY_LOCAL_ONLY = 2;
    public static final Integer KEY_REMOTE_ONLY = 3;
    /**
     * Global mutable selector read by buildKeyFilter, saveSearch and ClearHistoryListener.
     * Changing it changes which rows later calls see and which key new searches get.
     */
    public static Integer currentKey = KEY_LOCAL;

    /**
     * Records a viewed post as the newest entry, all inside one transaction. The old row with the
     * same id and language is deleted and the post is inserted again. Then the oldest rows of its
     * group are pruned so that 50 remain.
     */
    public static void saveArticle(ModeHomeData.PostListBean post) {
        SQLiteDatabase database = writeDatabase();
        database.beginTransaction();

        try {
            String[] whereArgs = new String[]{String.valueOf(post.getId()), LanguageUtils.getLanguage()};
            database.delete("article_history", "id = ? AND lan=?", whereArgs);

            ContentValues contentValues = toContentValues(post);
            // 5 is SQLiteDatabase.CONFLICT_REPLACE. The fresh insert gives the post a new rowid,
            // normally the highest, so it sorts as newest.
            database.insertWithOnConflict("article_history", null, contentValues, 5);

            StringBuilder builder = new StringBuilder();
            builder.append("select count(*) from article_history where ");
            // Image posts, matched by type "image" in any case, are counted apart from all other
            // types.
            if (post.getType().equalsIgnoreCase("image")) {
                builder.append("type ='image' ");
            } else {
                builder.append("type !='image' ");
            }
            builder.append(" and lan ='").append(LanguageUtils.getLanguage()).append("' ");
            String selectQuery = builder.toString();
            Cursor countCursor = SearchHistoryDao.readDatabase().rawQuery(selectQuery, null);
            if (countCursor != null && countCursor.moveToFirst()) {
                // Example: 53 rows in the group gives an excess of 3, so the three smallest
                // rowids, the earliest inserted, are deleted. With 50 or fewer rows nothing is
                // deleted.
                int excess = countCursor.getInt(0) - 50;
                if (excess > 0) {
                    builder.setLength(0);
                    builder.append("select rowid from article_history where ");
                    if (post.getType().equalsIgnoreCase("image")) {
                        builder.append("type ='image' ");
                    } else {
                        builder.append("type !='image' ");
                    }
                    builder.append(" and lan ='").append(LanguageUtils.getLanguage()).append("' ");
                    builder.append("ORDER BY rowid ASC ");
                    String rowidQuery = builder.toString();
                    Cursor rowidCursor = SearchHistoryDao.readDatabase().rawQuery(rowidQuery, null);
                    // Holds exactly excess rowids, read in ascending order from the first row of
                    // the cursor.
                    int[] deleteRowids = new int[excess];
                    if (rowidCursor != null && rowidCursor.moveToFirst()) {
                        for (int i = 0; i < excess; i++) {
                            deleteRowids[i] = rowidCursor.getInt(0);
                            rowidCursor.moveToNext();
                        }
                        rowidCursor.close();
                    }
                    String deleteQuery = "delete from article_history where rowid in (" + VerseUtils.joinInts(deleteRowids) + ")";
                    database.execSQL(deleteQuery);
                }
                countCursor.close();
            }
            // Reached only when every step succeeded. Otherwise endTransaction rolls back the
            // delete, insert and pruning together.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds a search text for the current language and key. If the same text already exists under
     * the key filter, that row instead gets a new id one above the table's maximum, so it orders
     * as most recent. Example: with max id 12, the existing row with id 4 becomes id 13.
     */
    public static void saveSearch(SearchResultItem searchResultItem) {
        ContentValues contentValues = new ContentValues();

        String query = searchResultItem.text.toString();
        String selectQuery = "SELECT * FROM search_history WHERE text =? AND lan = ?" + buildKeyFilter();
        Cursor cursor = readDatabase().rawQuery(selectQuery, new String[]{query, LanguageUtils.getLanguage()});
        boolean exists = cursor.moveToFirst();
        cursor.close();

        if (!exists) {
            contentValues.put("text", searchResultItem.text.toString());
            contentValues.put("_key", currentKey);
            contentValues.put("lan", LanguageUtils.getLanguage());
            SQLiteDatabase database = writeDatabase();
            database.insert("search_history", null, contentValues);
        } else {
            // max(id) yields a single row, so moveToLast lands on it; since the text exists, the
            // table is not empty.
            String maxQuery = "SELECT max(id) FROM search_history ";
            Cursor maxCursor = readDatabase().rawQuery(maxQuery, null);
            maxCursor.moveToLast();
            int maxId = maxCursor.getInt(0);
            maxCursor.close();

            // The id is taken from the max over the whole table, so the new id cannot
            // collide with another row.
            contentValues.put("id", Integer.valueOf(maxId + 1));
            SQLiteDatabase database = writeDatabase();
            String whereClause = "id = ? ";

            StringBuilder builder = new StringBuilder();
            builder.append("SELECT id FROM search_history WHERE text = ? AND lan='")
                    .append(LanguageUtils.getLanguage())
                    .append("'");
            // Uses the same text, language and key filter as the existence check, so it finds the
            // row that check found.
            String idQuery = builder.append(buildKeyFilter()).toString();
            Cursor idCursor = readDatabase().rawQuery(idQuery, new String[]{searchResultItem.text.toString()});
            idCursor.moveToFirst();
            int searchId = idCursor.getInt(0);
            idCursor.close();

            String[] whereArgs = new String[]{Integer.toString(searchId)};
            // Only the id changes; text, _key and lan keep their stored values.
            database.update("search_history", contentValues, whereClause, whereArgs);
        }
    }

    /**
     * Returns a clause starting with " AND " so it can follow another condition. The two ONLY keys
     * give " AND _key = 2" or " AND _key = 3". Any other key gives " AND _key in (0,1)", so
     * KEY_LOCAL and KEY_REMOTE see each other's rows.
     */
    public static String buildKeyFilter() {
        if (currentKey.equals(KEY_LOCAL_ONLY) || currentKey.equals(KEY_REMOTE_ONLY)) {
            return " AND _key = " + currentKey;
        }
        return " AND _key in (" + KEY_LOCAL + "," + KEY_REMOTE + ")";
    }

    /**
     * Expects a cursor positioned on an article_history row with columns in table order. Index 7
     * (lan) is skipped, and 8 to 10 are the ld, md and hd image fields, so a different column list
     * or order is read wrongly.
     */
    public static ModeHomeData.PostListBean readArticle(Cursor cursor) {
        ModeHomeData.PostListBean postListBean = new ModeHomeData.PostListBean();

        postListBean.setId(cursor.getInt(0));
        postListBean.setStatus(cursor.getInt(1));
        postListBean.setDuration(cursor.getInt(2));
        postListBean.setDate(cursor.getLong(3));
        postListBean.setTitle(cursor.getString(4));
        postListBean.setType(cursor.getString(5));
        postListBean.setUrl(cursor.getString(6));

        ModeHomeData.PostListBean.ImageBean imageBean = new ModeHomeData.PostListBean.ImageBean(
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10)
        );
        postListBean.setImage(imageBean);

        return postListBean;
    }

    /**
     * Builds a full article_history row. lan comes from the current language, not from the post,
     * and post.getImage() must not be null.
     */
    public static ContentValues toContentValues(ModeHomeData.PostListBean post) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", Integer.valueOf(post.getId()));
        contentValues.put("status", Integer.valueOf(post.getStatus()));
        contentValues.put("duration", Integer.valueOf(post.getDuration()));
        contentValues.put("date", Long.valueOf(post.getDate()));
        contentValues.put("title", post.getTitle());
        contentValues.put("type", post.getType());
        contentValues.put("url", post.getUrl());
        contentValues.put("lan", LanguageUtils.getLanguage());
        contentValues.put("image_ld", post.getImage().getLd());
        contentValues.put("image_md", post.getImage().getMd());
        contentValues.put("image_hd", post.getImage().getHd());

        return contentValues;
    }

    /**
     * The class lock ensures concurrent first calls create only one helper. The database itself is
     * opened after the lock is released.
     */
    public static SQLiteDatabase readDatabase() {
        SearchHistoryDbHelper helper;
        synchronized (SearchHistoryDbHelper.class) {
            if (SearchHistoryDbHelper.instance == null) {
                SearchHistoryDbHelper.instance = new SearchHistoryDbHelper();
            }
            helper = SearchHistoryDbHelper.instance;
        }
        return helper.getReadableDatabase();
    }

    public static SQLiteDatabase writeDatabase() {
        SearchHistoryDbHelper helper;
        synchronized (SearchHistoryDbHelper.class) {
            if (SearchHistoryDbHelper.instance == null) {
                SearchHistoryDbHelper.instance = new SearchHistoryDbHelper();
            }
            helper = SearchHistoryDbHelper.instance;
        }
        return helper.getWritableDatabase();
    }
}
