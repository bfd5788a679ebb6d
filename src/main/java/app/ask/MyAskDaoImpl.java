/*
 * Room-backed access to the my_ask table. The constructor builds insert, delete and update helpers
 * over the given database. Other classes use the helpers while this class runs its own blocking
 * reads and a full delete. Each operation executes on the calling thread, and each pooled query or
 * shared statement is handed back in a finally block.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

import org.zalrivan.easybible.ask.entity.AskId;
import org.zalrivan.easybible.storage.AskDb;

public final class MyAskDaoImpl implements MyAskDao {
    public final RoomDatabase database;
    public final MyAskInsertionAdapter insertionAdapter;
    public final MyAskDeletionAdapter deletionAdapter;
    public final DeleteAllMyAskQuery deleteAdapter;
    public final DeleteFinishedMyAskQuery deleteStatement;
    public final UpdateMyAskAnonymousQuery updateStatusStatement;
    public final UpdateMyAskQuestionQuery clearStatement;

    public MyAskDaoImpl(AskDb database) {
        this.database = database;
        this.insertionAdapter = new MyAskInsertionAdapter(database);
        this.deletionAdapter = new MyAskDeletionAdapter(database);
        this.deleteAdapter = new DeleteAllMyAskQuery(database);
        this.deleteStatement = new DeleteFinishedMyAskQuery(database);
        this.updateStatusStatement = new UpdateMyAskAnonymousQuery(database);
        this.clearStatement = new UpdateMyAskQuestionQuery(database);
    }

    /**
     * The smallest stored id, 0 when the table is empty.
     */
    public final int getMinId() {
        // The query comes from Room's shared pool with no bound arguments. It goes back in finally
        // so the pooled object can be reused.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM my_ask", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // A cursor with no first row yields 0 rather than throwing.
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Collects the ids of my_ask rows whose status is 2 as AskId objects. PendingAskChecker treats
     * a non-empty result as pending asks.
     */
    public final ArrayList getPendingIds() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM my_ask WHERE status = 2 ", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            // If no row has status 2, the list is empty, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                AskId askId = new AskId();
                // Only the id is set on each AskId, and other fields keep their defaults.
                askId.setId(query.getInt(columnIndexOrThrow));
                arrayList.add(askId);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Empties my_ask (on logout).
     */
    public final void deleteAll() {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The shared DELETE statement is taken from deleteAdapter. It is returned through release
        // in finally even if execution throws, so later calls can reuse it.
        androidx.sqlite.db.SupportSQLiteStatement statement = deleteAdapter.acquire();
        // The delete runs in a transaction. It commits only when executeUpdateDelete completes,
        // and otherwise it is rolled back.
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            deleteAdapter.release(statement);
        }
    }
}
