/*
 * Handles the server's reply to an ask-delete request. When the status is 1, it runs the
 * pending-ask DAO's shared clear statement inside a Room transaction, may reset the stored ask
 * version, and reports success. Any other status, or a request error, reports failure. The sync
 * object's listener is told first, then the optional SyncCallback.
 */
package org.zalrivan.easybible.user.sync;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ask.MyAskDaoImpl;

import org.zalrivan.easybible.api.entity.MessageData;
import org.zalrivan.easybible.config.ConfigCallback;
import net.melsatia.ResultCallback;

public final class AskDeleteCallback extends ResultCallback {
    public final AskDeleteSync sync;
    public final boolean clearVersion;
    public final SyncCallback callback;

    public AskDeleteCallback(AskDeleteSync sync, boolean clearVersion, ConfigCallback callBack) {
        this.sync = sync;
        this.clearVersion = clearVersion;
        this.callback = callBack;
    }

    @Override
    public void showResult(Object o) {
        MessageData msg = (MessageData) o;
        if (msg.getStatus() == 1) {
            // The DAO is reached through the sync object's queue and cast to the Room
            // implementation, which gives direct access to its database and prepared clear
            // statement.
            MyAskDaoImpl dao = (MyAskDaoImpl) sync.syncQueue.pendingDao;
            RoomDatabase database = dao.database;
            // Room forbids a blocking transaction inside a suspending-transaction context, so this
            // check must come before beginTransaction.
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement clearStatement = dao.clearStatement;
            SupportSQLiteStatement statement = clearStatement.acquire();
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                // The statement is released in finally, after endTransaction, so the shared
                // statement goes back for reuse even when executeUpdateDelete throws.
                clearStatement.release(statement);
            }
            // This runs only after the clear has committed, because an exception from the
            // statement leaves showResult earlier. A reset to 0 means the next syncAsks call sends
            // version 0.
            if (clearVersion) {
                sync.userPreference.setUserAskVC(0);
            }
            if (sync.listener != null) {
                sync.listener.onLoad(true);
            }
            if (callback != null) {
                callback.onComplete(true);
            }
        } else {
            if (sync.listener != null) {
                sync.listener.onLoad(false);
            }
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }

    @Override
    public void showError(String code) {
        // A request error has the same effect as a non-1 status: the pending rows and the ask
        // version stay unchanged.
        if (sync.listener != null) {
            sync.listener.onLoad(false);
        }
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
