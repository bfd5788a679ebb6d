/*
 * Reads and writes the ask_collection table through Room, with each write in its own transaction.
 * The constructor builds one adapter or shared statement per kind of write, all on the same
 * database, and queryById maps a single row back to an AskCollection. observeCollected hands its
 * query to AskIdQueryCallable, which re-runs it for a LiveData, while updateAnonymousByIds builds
 * its SQL at call time because the number of ids varies.
 */
package app.ask;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.ask.entity.AskId;
import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionDaoImpl implements AskCollectionDao {
  public final RoomDatabase __db;
  public final AskCollectionInsertAdapter __insertionAdapterOfAskCollection;
  public final AskCollectionDeleteAdapter __deletionAdapterOfAskCollection;
  public final AskCollectionUpdateAdapter __updateAdapterOfAskCollection;
  public final AskCollectionDeleteAllStatement __preparedStmtOfDeleteAll;
  public final AskCollectionDeleteByStatusStatement __preparedStmtOfDeleteByStatus;
  public final AskCollectionResetStatusStatement __preparedStmtOfResetStatus;

  public AskCollectionDaoImpl(AskDb __db) {
    this.__db = __db;
    this.__insertionAdapterOfAskCollection = new AskCollectionInsertAdapter(__db);
    this.__deletionAdapterOfAskCollection = new AskCollectionDeleteAdapter(__db);
    this.__updateAdapterOfAskCollection = new AskCollectionUpdateAdapter(__db);
    this.__preparedStmtOfDeleteAll = new AskCollectionDeleteAllStatement(__db);
    this.__preparedStmtOfDeleteByStatus = new AskCollectionDeleteByStatusStatement(__db);
    this.__preparedStmtOfResetStatus = new AskCollectionResetStatusStatement(__db);
  }

  /**
   * Builds one placeholder per id. For anonymous 1 and ids [4, 9] the SQL is UPDATE ask_collection
   * SET anonymous = ? WHERE id IN (?,?), bound to 1, 4 and 9. AskCollectionAnonymousCallback
   * checks the size first, so an empty IN list never reaches here from it.
   */
  public final void updateAnonymousByIds(final int anonymous, final ArrayList<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ask_collection SET anonymous = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled on each call instead of a shared one, because its text depends
    // on the size of the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, anonymous);
    _argIndex = 2;
    for (Integer _item : ids) {
      // A null id binds NULL, and id IN (NULL) matches no row, so a null is skipped and doesn't
      // fail.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the update didn't throw; otherwise endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final AskCollection queryById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ask_collection WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching row returns null; if several rows match, only the first is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final AskCollection _result = new AskCollection(
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "question")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "summary")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "category_title")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "date")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous")));
      // lan, collection_date and status aren't constructor arguments, so they are set after the
      // object is built.
      _result.setLan(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lan")));
      _result.setCollectionDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "collection_date")));
      _result.setStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
      return _result;
    } finally {
      _cursor.close();
      // The query is released as soon as the cursor closes, because this statement is used once,
      // unlike those owned by the callables.
      _statement.release();
    }
  }

  /**
   * The LiveData re-runs the query whenever ask_collection changes; the query is released by
   * AskIdQueryCallable.
   */
  @Override
  public final LiveData<AskId> observeCollected(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM ask_collection WHERE id = ? AND status != 2", 1);
    _statement.bindLong(1, id);
    // false runs each query outside a transaction, and the table list makes any write to
    // ask_collection trigger a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ask_collection"}, false,
        new AskIdQueryCallable(this, _statement));
  }

  @Override
  public final void insert(final AskCollection collection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's INSERT OR REPLACE replaces a row that clashes on a unique key instead of
      // failing.
      __insertionAdapterOfAskCollection.insert(collection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void update(final AskCollection collection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter matches the row by id; an entity whose id has no row changes nothing.
      __updateAdapterOfAskCollection.handle(collection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void delete(final AskCollection collection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAskCollection.handle(collection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
