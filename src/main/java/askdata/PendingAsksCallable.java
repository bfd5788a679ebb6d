package askdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.ask.MyAskDaoImpl;

import org.zalrivan.easybible.api.entity.AskArticle;

/**
 * Maps the rows of the pending-questions query (id, question, date, anonymous) into AskArticle;
 * the other fields keep their defaults.
 */
public final class PendingAsksCallable implements Callable {
    public final MyAskDaoImpl dao;
    public final RoomSQLiteQuery query;

    public PendingAsksCallable(MyAskDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int questionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "question");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AskArticle askArticle = new AskArticle();
                askArticle.setId(cursor.getInt(idIndex));
                askArticle.setQuestion(cursor.getString(questionIndex));
                askArticle.setDate(cursor.getLong(dateIndex));
                askArticle.setAnonymous(cursor.getInt(anonymousIndex));
                arrayList.add(askArticle);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
