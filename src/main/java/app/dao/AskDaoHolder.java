/*
 * Room-style data access for the view_bible_history table, implementing ViewBibleHistoryDao over
 * the database passed to the constructor. Inserts go through a prepared insertion adapter. Reads
 * map every row to a VBHistory, newest first. Clearing runs a shared delete statement. Each write
 * first asserts it is not inside a suspending transaction, then wraps its work in begin,
 * setTransactionSuccessful and end, so a thrown exception rolls the work back.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.entity.VBHistory;

import org.zalrivan.easybible.storage.AskDb;

public final class AskDaoHolder implements ViewBibleHistoryDao {
    public final RoomDatabase database;
    public final ViewBibleHistoryInsertionAdapter historyInsertionAdapter;
    public final ViewBibleHistoryDeleteAllStatement historyDeleteAllStatement;
    public final ViewBibleHistoryTrimStatement readingHistoryDao;

    /**
     * Each statement helper is built once against the same database and reused on every call.
     */
    public AskDaoHolder(AskDb database) {
        this.database = database;
        this.historyInsertionAdapter = new ViewBibleHistoryInsertionAdapter(database);
        this.historyDeleteAllStatement = new ViewBibleHistoryDeleteAllStatement(database);
        this.readingHistoryDao = new ViewBibleHistoryTrimStatement(database);
    }

    @Override
    public void insert(final VBHistory history) {
        // Room rejects this blocking call while a suspending transaction is active on the current
        // thread.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            historyInsertionAdapter.insert(history);
            // Without this mark, endTransaction rolls the insert back; it is reached only when the
            // insert did not throw, which keeps the write atomic.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final List<VBHistory> histories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every row lands or, on an
            // exception, none does; an empty list commits nothing.
            historyInsertionAdapter.insert(histories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VBHistory> getVBHistories() {
        // The query has zero bind arguments; rows come back with the largest time first, so index
        // 0 of the result is the most recent entry.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from view_bible_history order by time desc", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _bcv = CursorUtil.getColumnIndexOrThrow(_cursor, "bcv");
            final int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Presizing to the row count avoids regrowth; an empty table yields an empty list, not
            // null.
            final List<VBHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new VBHistory(_cursor.getString(_bcv), _cursor.getLong(_time)));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deletAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // returns to reuse after every call, including failed ones.
        final SupportSQLiteStatement _stmt = historyDeleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            historyDeleteAllStatement.release(_stmt);
        }
    }
}
