/*
 * Keeps the device's collected questions in ask_collection and the askers' counts in step with
 * them. Sync code reads rows by status (1 or 3 for pending, 2 for getSubmittedIds, anything above
 * 0 for the check), then writes the server's result through saveCollections and clearStaleData;
 * user actions go through addCollect and cancelCollect. The queries run straight on the database
 * and adapters of AskCollectionDaoImpl, so the DAO from AskDb must be that class. Count changes
 * are handed to AskUserManager tasks on the background executor, outside the transactions that
 * change the rows.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.app.CollectionUpdateTask;
import org.zalrivan.easybible.ask.entity.AddAsk;
import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.ask.entity.AskId;
import org.zalrivan.easybible.storage.AskDb;

public final class AskRepository {

    /**
     * Made on the first getInstance call and shared after that.
     */
    public static AskRepository instance;

    public final AskCollectionDao askCollectionDao;
    public final AskUserManager userManager;

    public AskRepository() {
        askCollectionDao = AskDb.getInstance(App.instance).askCollectionDao();
        userManager = AskUserManager.getInstance();
    }

    public static AskRepository getInstance() {
        if (instance == null) {
            instance = new AskRepository();
        }
        return instance;
    }

    /**
     * Lists the id and collection date of every row with status 1 or 3, or an empty list when
     * there are none. Unlike ArticleQueryCallable, the query is released as soon as the cursor
     * closes, because it runs only once.
     */
    public final ArrayList<AddAsk> getPendingCollections() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,collection_date FROM ask_collection WHERE status IN (1,3)",
                0);
        RoomDatabase database = collectionDao.__db;
        // This blocking read refuses to run on a thread that is inside a suspending Room
        // transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<AddAsk> list;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "collection_date");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AddAsk ask = new AddAsk();
                ask.setId(cursor.getInt(columnIndexOrThrow));
                ask.setDate(cursor.getLong(columnIndexOrThrow1));
                list.add(ask);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Only ids are read; the returned AskId objects carry no user id.
     */
    public final ArrayList<AskId> getSubmittedIds() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM ask_collection WHERE status = 2", 0);
        RoomDatabase database = collectionDao.__db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<AskId> list;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AskId id = new AskId();
                id.setId(cursor.getInt(columnIndexOrThrow));
                list.add(id);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * True when at least one row has a non-zero status, so 1, 2 and 3 all count; every matching id
     * is still read into a list just to take its size.
     */
    public final boolean hasPendingCollections() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM ask_collection WHERE status > 0", 0);
        RoomDatabase database = collectionDao.__db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<AskId> list;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AskId id = new AskId();
                id.setId(cursor.getInt(columnIndexOrThrow));
                list.add(id);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list.size() > 0;
    }

    /**
     * Deletes come first, in their own transaction, then adds in another; either list may be null
     * or empty and is then skipped. A failure in the add part leaves the deletes committed.
     */
    public final void saveCollections(List<AskCollection> deletes,
                                      List<AskArticle> adds) {
        if (deletes != null && deletes.size() > 0) {
            AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
            RoomDatabase database = collectionDao.__db;
            database.assertNotSuspendingTransaction();
            // All deletes commit together, or none do if one fails.
            database.beginTransaction();
            try {
                collectionDao.__deletionAdapterOfAskCollection.handleMultiple(deletes);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The count decrement is queued only after the delete has committed and runs on the
            // executor thread, so the caller doesn't wait for it.
            BackgroundExecutor.getInstance().executor.execute(() -> {
                // Each removed collection lowers its asker's count by one.
                ArrayList<AskId> ids = new ArrayList<>();
                for (AskCollection collection : deletes) {
                    AskId id = new AskId();
                    id.setId(collection.getId());
                    id.setUserId(collection.getUserId());
                    ids.add(id);
                }
                // run() executes the task on this executor thread instead of queuing it again.
                new AskUserDecrementBatchTask(userManager, ids).run();
            });
        }
        if (adds != null && adds.size() > 0) {
            // The increments are queued before the rows below are stored and are not undone if
            // that insert fails.
            BackgroundExecutor.getInstance().executor.execute(() -> {
                for (AskArticle article : adds) {
                    new AskUserInsertOrIncrementTask(userManager, article).run();
                }
            });
            List<AskCollection> insertItems = new ArrayList<>();
            for (AskArticle card : adds) {
                AskCollection ac = new AskCollection(card.getId(), card.getUserId(),
                    card.getQuestion(), card.getSummary(), card.getCategoryTitle(),
                    card.getDate(), card.getAnonymous());
                // Each add carries its collection date as text; a value that isn't a decimal long
                // throws here, before the insert transaction, so none of the adds are stored.
                // Example: "1234" becomes 1234L.
                ac.setCollectionDate(Long.parseLong(card.getCollectionDate()));
                // Rows from the server are stored with status 0, which the pending and submitted
                // queries skip and hasPendingCollections doesn't count.
                ac.setStatus(0);
                ac.setLan(card.getLan());
                insertItems.add(ac);
            }
            AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
            RoomDatabase database = collectionDao.__db;
            database.assertNotSuspendingTransaction();
            // One transaction for the whole batch, so the adds are stored all together or not at
            // all.
            database.beginTransaction();
            try {
                collectionDao.__insertionAdapterOfAskCollection.insert(insertItems);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    public final void clearStaleData() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
        // The two shared statements run in this order, each committing on its own; if the second
        // fails, the first stays done.
        runInTransaction(collectionDao.__db, collectionDao.__preparedStmtOfDeleteByStatus);
        runInTransaction(collectionDao.__db, collectionDao.__preparedStmtOfResetStatus);
    }

    /** Empties the collected questions (log out). */
    public final void deleteAll() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) askCollectionDao;
        runInTransaction(collectionDao.__db, collectionDao.__preparedStmtOfDeleteAll);
    }

    /**
     * Runs one shared statement in a transaction of its own; the statement is returned to its pool
     * after the transaction ends, even on failure.
     */
    private static void runInTransaction(RoomDatabase database, SharedSQLiteStatement sharedStatement) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = sharedStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            sharedStatement.release(statement);
        }
    }

    /**
     * Emits the question's id while it is collected, null otherwise.
     */
    public final LiveData<AskId> getQaFavoriteStatus(int id) {
        return askCollectionDao.observeCollected(id);
    }

    /**
     * Collects a question: a row waiting to be reported as removed (status 2) is taken back with
     * status 1, anything else is stored anew (status 3), both to be reported by the next sync; the
     * asker's count goes up. Runs off the main thread.
     */
    public final void addCollect(final AskArticle article) {
        BackgroundExecutor.getInstance().executor.execute(() -> {
            // The stored row, if any, decides between the three cases below.
            AskCollection stored = askCollectionDao.queryById(article.getId());
            if (stored != null && stored.getStatus() == 2) {
                stored.setStatus(1);
                // The collection date is reset to now, so a restored question dates from this
                // collect.
                stored.setCollectionDate(System.currentTimeMillis());
                askCollectionDao.update(stored);
            } else if (stored == null) {
                AskCollection collection = new AskCollection(article.getId(), article.getUserId(),
                        article.getQuestion(), article.getSummary(), article.getCategoryTitle(),
                        article.getDate(), article.getAnonymous());
                collection.setCollectionDate(System.currentTimeMillis());
                askCollectionDao.insert(collection);
            } else {
                // A row already collected (any status other than 2) is left alone and the count
                // isn't raised, so collecting twice counts once.
                return;
            }
            // Reached only when a row was restored or inserted.
            new AskUserInsertOrIncrementTask(userManager, article).run();
        });
    }

    /**
     * Removes a question from the collection (see CollectionUpdateTask). Runs off the main thread.
     */
    public final void cancelCollect(final AskArticle article) {
        BackgroundExecutor.getInstance().executor.execute(new CollectionUpdateTask(1, this, article));
    }

}
