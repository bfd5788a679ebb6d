/*
 * Runs one prepared Room query against the DAO's database and turns every result row into an
 * AskArticle. Each call opens and closes its own cursor but leaves the query itself acquired, so
 * the same callable can be called again. The query goes back to Room's pool only in finalize.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class ArticleQueryCallable implements Callable<List<AskArticle>> {
    public final AskHistoryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ArticleQueryCallable(AskHistoryDaoImpl parent, RoomSQLiteQuery query) {
        this.dao = parent;
        this.query = query;
    }

    @Override
    public final List<AskArticle> call() throws Exception {
        // The false flag asks for the live cursor rather than an in-memory copy, and the null
        // cancellation signal means this read can't be cancelled.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Indexes are looked up once, before the loop; if any of the ten columns is missing
            // from the query's result this throws, so the query must select all of them.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "question");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
            // Sized from the row count; a query with no rows yields an empty list, not null.
            ArrayList<AskArticle> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AskArticle askArticle = new AskArticle();
                askArticle.setId(cursor.getInt(columnIndexOrThrow));
                askArticle.setUserId(cursor.getString(columnIndexOrThrow2));
                askArticle.setFirstName(cursor.getString(columnIndexOrThrow3));
                askArticle.setLastName(cursor.getString(columnIndexOrThrow4));
                askArticle.setAvatar(cursor.getString(columnIndexOrThrow5));
                askArticle.setQuestion(cursor.getString(columnIndexOrThrow6));
                askArticle.setSummary(cursor.getString(columnIndexOrThrow7));
                askArticle.setDate(cursor.getLong(columnIndexOrThrow8));
                askArticle.setCategoryTitle(cursor.getString(columnIndexOrThrow9));
                askArticle.setAnonymous(cursor.getInt(columnIndexOrThrow10));
                arrayList.add(askArticle);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        query.release();
    }
}
