/*
 * Records that an article was read by copying the AskArticle into an AskHistory entity. The entity
 * updates the stored row, or is inserted when the update touched no row. A fresh insert also
 * queues a per-user count increment and then trims the current language's history back toward 50
 * rows. It deletes one row and queues a decrement for that row's user. Database work runs on the
 * thread calling run(), while the count changes run on the BackgroundExecutor.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.ArrayList;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.ask.entity.AskHistory;
import org.zalrivan.easybible.ask.entity.AskId;
import org.zalrivan.easybible.view.LanguageUtils;

public final class SaveHistoryRunnable implements Runnable {
    public final AskArticle article;
    public final AskRepository2 owner;

    public SaveHistoryRunnable(AskRepository2 owner, AskArticle askAnswer) {
        this.owner = owner;
        this.article = askAnswer;
    }

    @Override
    public final void run() {
        AskRepository2 askRepository = this.owner;
        // getClass() here serves only as a null check, so a null owner throws at this point.
        askRepository.getClass();
        AskArticle askAnswer = this.article;
        AskHistory askHistory = new AskHistory(askAnswer.getId(), askAnswer.getUserId(), askAnswer.getQuestion(), askAnswer.getSummary(), askAnswer.getCategoryTitle(), askAnswer.getDate(), askAnswer.getAnonymous());
        AskHistoryDaoImpl askHistoryDaoImpl = (AskHistoryDaoImpl) askRepository.historyDao;
        RoomDatabase roomDatabase = askHistoryDaoImpl.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        int handle;
        try {
            // handle returns the number of rows updated, and 0 means no stored row matched, so the
            // entity must be inserted.
            handle = askHistoryDaoImpl.updateAdapter.handle(askHistory) + 0;
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
        // Only a brand-new history entry triggers the count increment and the trimming. Re-reading
        // an article just rewrites its row.
        if (handle < 1) {
            roomDatabase = askHistoryDaoImpl.database;
            roomDatabase.assertNotSuspendingTransaction();
            roomDatabase.beginTransaction();
            try {
                askHistoryDaoImpl.insertAdapter.insertAndReturnId(askHistory);
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
            AskUserManager askUserManager = askRepository.pendingDao;
            askUserManager.getClass();
            // The task is queued rather than run here, so it may finish after run() returns.
            BackgroundExecutor.getInstance().executor.execute(new AskUserInsertOrIncrementTask(askUserManager, askAnswer));
            String language = LanguageUtils.getLanguage();
            // LIMIT 51 reads one row past the cap of 50, which is enough to detect overflow
            // without loading every row. The query takes the newest entries first by read_date.
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id,user_id FROM ask_history WHERE lan = ? ORDER BY read_date DESC LIMIT 51", 1);
            acquire.bindString(1, language);
            roomDatabase.assertNotSuspendingTransaction();
            Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
            ArrayList arrayList;
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                arrayList = new ArrayList(query.getCount());
                while (query.moveToNext()) {
                    AskId askId = new AskId();
                    askId.setId(query.getInt(columnIndexOrThrow));
                    askId.setUserId(query.getString(columnIndexOrThrow2));
                    arrayList.add(askId);
                }
            } finally {
                query.close();
                acquire.release();
            }
            // More than 50 entries for this language: drop the least recently read one
            if (arrayList.size() == 51) {
                // Index 50 is the 51st most recently read row for this language. For example,
                // after the 51st insert it is the oldest one, so its user is decremented and the
                // row is deleted.
                String userId = ((AskId) arrayList.get(50)).getUserId();
                // userId is read before the delete and captured by the lambda. The decrement runs
                // later on the background executor.
                BackgroundExecutor.getInstance().executor.execute(() -> ((AskUserDaoImpl) askUserManager.dao).decrementCount(userId));
                int id = ((AskId) arrayList.get(50)).getId();
                roomDatabase.assertNotSuspendingTransaction();
                DeleteAskHistoryByIdQuery deleteAskHistoryByIdQuery = askHistoryDaoImpl.deleteByIdStatement;
                SupportSQLiteStatement acquire2 = deleteAskHistoryByIdQuery.acquire();
                // The shared DELETE takes the row id as its only argument.
                acquire2.bindLong(1, (long) id);
                roomDatabase.beginTransaction();
                try {
                    acquire2.executeUpdateDelete();
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                    // The shared statement is released even if the delete throws, so the next
                    // caller can acquire it.
                    deleteAskHistoryByIdQuery.release(acquire2);
                }
            }
        }
    }
}
