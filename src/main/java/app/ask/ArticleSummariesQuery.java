/*
 * Runs a caller-supplied Room query through MyAskDaoImpl's database and maps each row to an
 * AskArticle. Each article carries id, question, summary, category title, date and anonymous flag.
 * The cursor is closed at the end of each call, while the query is kept until finalization so
 * repeated calls can reuse it.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class ArticleSummariesQuery implements Callable {
    public final MyAskDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ArticleSummariesQuery(MyAskDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // All six columns must be present in the query's result. A missing one makes
            // getColumnIndexOrThrow throw before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "question");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
            // With no rows the loop is skipped and an empty list is returned.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AskArticle askArticle = new AskArticle();
                askArticle.setId(cursor.getInt(columnIndexOrThrow));
                askArticle.setQuestion(cursor.getString(columnIndexOrThrow2));
                askArticle.setSummary(cursor.getString(columnIndexOrThrow3));
                askArticle.setCategoryTitle(cursor.getString(columnIndexOrThrow4));
                // The date is read as a long and the anonymous flag as an int, matching the
                // AskArticle setters.
                askArticle.setDate(cursor.getLong(columnIndexOrThrow5));
                askArticle.setAnonymous(cursor.getInt(columnIndexOrThrow6));
                arrayList.add(askArticle);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a column read throws.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
