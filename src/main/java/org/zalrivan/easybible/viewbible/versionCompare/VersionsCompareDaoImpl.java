/*
 * Reads and writes rows of the versions_compare table through Room, each row mapping to a
 * VersionsCompare of id, locale, short name, long name and order. Each write runs in its own
 * transaction, and each read builds objects from a cursor. The two id-based deletes reuse shared
 * compiled statements, acquiring one per call and releasing it afterwards. The row with
 * version_order 0 is the default, which getDefault reads and deleteByIdOrDefault clears.
 */
package org.zalrivan.easybible.viewbible.versionCompare;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.zalrivan.easybible.entity.VersionsCompare;
import org.zalrivan.easybible.storage.AskDb;

public final class VersionsCompareDaoImpl implements VersionCompareDao {
    /**
     * Every method runs against this database and first calls Room's check that it is not inside a
     * suspending transaction.
     */
    public final RoomDatabase __db;
    /**
     * acquire hands out one reused compiled statement, so each caller must release it when done,
     * as the finally blocks below do.
     */
    public final DeleteVersionCompareByIdStatement deleteByIdStatement;
    public final DeleteVersionCompareByIdOrDefaultStatement deleteByIdOrDefaultStatement;
    public final VersionsCompareInsertAdapter insertionAdapter;


    public VersionsCompareDaoImpl(AskDb db) {
        this.__db = db;
        this.insertionAdapter = new VersionsCompareInsertAdapter(db);
        new DeleteAllVersionsCompareStatement(db);
        this.deleteByIdStatement = new DeleteVersionCompareByIdStatement(db);
        this.deleteByIdOrDefaultStatement = new DeleteVersionCompareByIdOrDefaultStatement(db);
    }

    /**
     * Deletes the matching row in its own transaction. A null id binds SQL NULL, which no row
     * equals under ==, so nothing is deleted.
     */
    public final void deleteById(String versionId) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        DeleteVersionCompareByIdStatement versionCompareByIdStatement = this.deleteByIdStatement;
        SupportSQLiteStatement acquire = versionCompareByIdStatement.acquire();
        if (versionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, versionId);
        }
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            // Releasing in finally returns the shared statement even when the update throws, so it
            // is not left marked as in use.
            roomDatabase.endTransaction();
            versionCompareByIdStatement.release(acquire);
        }
    }

    /**
     * Also removes every row with version_order 0. Example: rows A/0, B/1 and C/2 with id C leave
     * only B, so getDefault returns null until an order-0 row is inserted again.
     */
    public final void deleteByIdOrDefault(String versionId) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        DeleteVersionCompareByIdOrDefaultStatement versionCompareByIdOrDefaultStatement = this.deleteByIdOrDefaultStatement;
        SupportSQLiteStatement acquire = versionCompareByIdOrDefaultStatement.acquire();
        acquire.bindString(1, versionId);
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            versionCompareByIdOrDefaultStatement.release(acquire);
        }
    }

    /**
     * Returns ids in ascending version_order, or an empty list when the table is empty.
     */
    public final List<String> getAllIds() {
        ArrayList<String> arrayList;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select version_id from versions_compare order by version_order asc", 0);
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    /**
     * Returns the order-0 row, or null when none exists. If several rows have order 0, only the
     * first one the cursor yields is returned, and the SQL sets no order among them.
     */
    public final VersionsCompare getDefault() {
        VersionsCompare versionsCompare;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from versions_compare where version_order==0", 0);
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // Columns are looked up by name, so the table's column order does not matter, and a
            // missing column throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "version_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "locale");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "short_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "long_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "version_order");
            if (query.moveToFirst()) {
                versionsCompare = new VersionsCompare(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5));
            } else {
                versionsCompare = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return versionsCompare;
    }

    /**
     * All rows go in under one transaction, so if one insert throws, the whole batch rolls back.
     */
    public final void insert(Collection<VersionsCompare> options) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(options);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Each deleteById opens a nested transaction inside this one. On Android SQLite the nested
     * ones commit only with the outer one, so either all ids are deleted or, if one fails, none
     * are.
     */
    public final void deleteByVersionIds(Collection<String> versionIds) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            for (String versionId : versionIds) {
                deleteById(versionId);
            }
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    public final void insert(VersionsCompare versionsCompare) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(versionsCompare);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Returns rows sorted by order: orders 2, 0, 1 in the table come back as 0, 1, 2.
     */
    public final List<VersionsCompare> getAll() {
        ArrayList<VersionsCompare> arrayList;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from versions_compare order by version_order asc", 0);
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "version_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "locale");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "short_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "long_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "version_order");
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new VersionsCompare(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5)));
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }
}
