/*
 * Runs a caller-supplied Room query through MyAskDaoImpl's database and turns each row into an
 * AskArticle holding id, question, date and anonymous flag. The cursor is closed after every call.
 * The query is released only when this object is finalized.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class ArticleDatesQuery implements Callable {
    public final MyAskDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ArticleDatesQuery(MyAskDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each lookup throws if the result set lacks that column, so the supplied SQL must
            // select all four names.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "question");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
            // The list is sized from the row count, and an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AskArticle askArticle = new AskArticle();
                askArticle.setId(cursor.getInt(columnIndexOrThrow));
                askArticle.setQuestion(cursor.getString(columnIndexOrThrow2));
                askArticle.setDate(cursor.getLong(columnIndexOrThrow3));
                askArticle.setAnonymous(cursor.getInt(columnIndexOrThrow4));
                arrayList.add(askArticle);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Releasing here rather than in call() keeps the bound query usable for every call() during
     * this object's lifetime.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
