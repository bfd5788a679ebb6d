/*
 * Runs a caller-supplied Room query through AskHistoryDaoImpl's database and maps every row into a
 * fully populated AskArticle. Each article carries the author fields (user_id, first and last
 * name, avatar) along with question, summary, date, category title and anonymous flag. The cursor
 * is closed after each call, and the query itself is released on finalization.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class FullArticlesQuery implements Callable {
    public final AskHistoryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FullArticlesQuery(AskHistoryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // The query must select all ten named columns. getColumnIndexOrThrow throws on the
            // first one missing, before any article is built.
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
            // The list capacity is taken from the row count, and an empty result yields an empty
            // list rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AskArticle askArticle = new AskArticle();
                askArticle.setId(cursor.getInt(columnIndexOrThrow));
                // user_id is read as a string, while id is an int. Text columns that hold NULL
                // produce null fields on the article.
                askArticle.setUserId(cursor.getString(columnIndexOrThrow2));
                askArticle.setFirstName(cursor.getString(columnIndexOrThrow3));
                askArticle.setLastName(cursor.getString(columnIndexOrThrow4));
                askArticle.setAvatar(cursor.getString(columnIndexOrThrow5));
                askArticle.setQuestion(cursor.getString(columnIndexOrThrow6));
                askArticle.setSummary(cursor.getString(columnIndexOrThrow7));
                // The date is read as a long, and anonymous is kept as its stored integer value.
                askArticle.setDate(cursor.getLong(columnIndexOrThrow8));
                askArticle.setCategoryTitle(cursor.getString(columnIndexOrThrow9));
                askArticle.setAnonymous(cursor.getInt(columnIndexOrThrow10));
                arrayList.add(askArticle);
            }
            return arrayList;
        } finally {
            // The cursor closes even if a read throws, but the query stays bound until finalize.
            cursor.close();
        }
    }

    /**
     * Tying release to finalization lets call() run repeatedly against the same bound query.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
