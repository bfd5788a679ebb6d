package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.exoplayer2.q1_2;
import com.google.android.exoplayer2.r1_2;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.ask.entity.AddAsk;
import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.ask.entity.AskId;
import org.zalrivan.easybible.storage.AskDb;

/**
 * Reads and writes the ask_collection table. The lazy singleton is not synchronized, so two
 * threads calling getInstance at once may each build one.
 */
public final class AskRepository {

    public static AskRepository instance;

    public final AskCollectionDao dao;
    public final AskUserManager userManager;

    public AskRepository() {
        dao = AskDb.getInstance(App.instance).askHistoryDao();
        userManager = AskUserManager.getInstance();
    }

    public static AskRepository getInstance() {
        if (instance == null) {
            instance = new AskRepository();
        }
        return instance;
    }

    /**
     * Status 1 and 3 rows are the collections still to be reported; the query runs on the calling
     * thread.
     */
    public final ArrayList<AddAsk> getPendingCollections() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,collection_date FROM ask_collection WHERE status IN (1,3)",
                0);
        RoomDatabase database = collectionDao.database;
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
     * Status 2 rows only; ids are returned without other columns.
     */
    public final ArrayList<AskId> getSubmittedIds() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM ask_collection WHERE status = 2", 0);
        RoomDatabase database = collectionDao.database;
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
     * Any status above 0 counts as pending, which covers 1, 2 and 3. All matching ids are loaded
     * just to test for at least one.
     */
    public final boolean hasPendingCollections() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM ask_collection WHERE status > 0", 0);
        RoomDatabase database = collectionDao.database;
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
     * Either list may be null or empty, and that side is then skipped. Deletes run before adds, so
     * an item in both lists ends up inserted.
     */
    public final void saveCollections(List<AskCollection> deletes,
                                      List<AskArticle> adds) {
        if (deletes != null && deletes.size() > 0) {
            AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
            RoomDatabase database = collectionDao.database;
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                collectionDao.deletionAdapter.handleMultiple(deletes);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The follow-up for deletes starts only after the delete transaction has ended.
            BackgroundExecutor.getInstance().executor.execute(new r1_2(1, userManager, deletes));
        }
        if (adds != null && adds.size() > 0) {
            // This task is queued before the local insert, so it may run before or after the rows
            // exist.
            BackgroundExecutor.getInstance().executor.execute(new q1_2(1, userManager, adds));
            List<AskCollection> insertItems = new ArrayList<>();
            for (AskArticle card : adds) {
                AskCollection ac = new AskCollection(card.getId(), card.getUserId(),
                    card.getQuestion(), card.getSummary(), card.getCategoryTitle(),
                    card.getDate(), card.getAnonymous());
                ac.setCollectionDate(card.getCollectionDate());
                // New rows start at status 0, which none of the pending queries above match.
                ac.setStatus(0);
                ac.setLan(card.getLan());
                insertItems.add(ac);
            }
            AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
            RoomDatabase database = collectionDao.database;
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                collectionDao.insertionAdapter.insert(insertItems);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Two separate transactions: the legacy rows are removed even if reactivation later fails.
     */
    public final void clearStaleData() {
        AskCollectionDaoImpl collectionDao = (AskCollectionDaoImpl) dao;
        RoomDatabase database = collectionDao.database;
        database.assertNotSuspendingTransaction();
        SharedSQLiteStatement removeStatement = collectionDao.removeLegacyCollectionsStatement;
        SupportSQLiteStatement statement = removeStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The shared statement is returned to its pool after the transaction ends, even on
            // failure.
            removeStatement.release(statement);
        }
        RoomDatabase database1 = collectionDao.database;
        database1.assertNotSuspendingTransaction();
        SharedSQLiteStatement reactivateStatement = collectionDao.reactivateProcessingStatement;
        SupportSQLiteStatement statement1 = reactivateStatement.acquire();
        database1.beginTransaction();
        try {
            statement1.executeUpdateDelete();
            database1.setTransactionSuccessful();
        } finally {
            database1.endTransaction();
            reactivateStatement.release(statement1);
        }
    }

}
