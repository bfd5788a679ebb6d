/*
 * Writes a new status value for one my_ask row on whatever thread runs it. It uses the shared
 * statement held in MyAskDaoImpl.updateStatusStatement inside its own transaction.
 */
package app.ask;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateStatusRunnable implements Runnable {
    public final int askId;
    public final int status;
    public final PendingAskChecker owner;

    public UpdateStatusRunnable(PendingAskChecker owner, int askId, int status) {
        this.owner = owner;
        this.askId = askId;
        this.status = status;
    }

    @Override
    public final void run() {
        // The owner's DAO is cast to MyAskDaoImpl to reach its database and shared statement
        // directly.
        MyAskDaoImpl myAskDaoImpl = (MyAskDaoImpl) owner.pendingDao;
        RoomDatabase roomDatabase = myAskDaoImpl.database;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = myAskDaoImpl.updateStatusStatement;
        // acquire hands out the shared compiled statement. It must go back through release in
        // finally so other callers can reuse it.
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // Argument 1 carries the status and argument 2 the row id. For example, status 3 for ask
        // 12 binds 3 then 12.
        acquire.bindLong(1, status);
        acquire.bindLong(2, askId);
        // The update commits only if executeUpdateDelete completes, and otherwise endTransaction
        // rolls it back.
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            sharedSQLiteStatement.release(acquire);
        }
    }
}
