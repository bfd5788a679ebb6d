/*
 * Keeps a per-user ask_count in the ask_user table. insertUser adds a user once, the increment and
 * decrement methods change the count by user_id, deleteEmptyUsers drops users whose count fell
 * below 1, and getActiveUserIds lists users whose count is above 0. Each write acquires a shared
 * statement, binds it, runs it in its own transaction and hands it back in finally.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import org.zalrivan.easybible.ask.entity.AskUser;
import org.zalrivan.easybible.ask.entity.UserId;
import org.zalrivan.easybible.storage.AskDb;

public final class AskUserDaoImpl implements AskUserDao {
  public final RoomDatabase __db;
  public final AskUserInsertAdapter __insertionAdapterOfAskUser;
  public final AskUserUpdateAdapter __updateAdapterOfAskUser;
  public final AskUserIncrementCountStatement __preparedStmtOfIncrementCount;
  public final AskUserDecrementCountStatement __preparedStmtOfDecrementCount;
  public final AskUserDecrementCountByStatement __preparedStmtOfDecrementCountBy;
  public final AskUserDeleteEmptyStatement __preparedStmtOfDeleteEmptyUsers;

  public AskUserDaoImpl(AskDb __db) {
    this.__db = __db;
    this.__insertionAdapterOfAskUser = new AskUserInsertAdapter(__db);
    this.__updateAdapterOfAskUser = new AskUserUpdateAdapter(__db);
    this.__preparedStmtOfIncrementCount = new AskUserIncrementCountStatement(__db);
    this.__preparedStmtOfDecrementCount = new AskUserDecrementCountStatement(__db);
    this.__preparedStmtOfDecrementCountBy = new AskUserDecrementCountByStatement(__db);
    this.__preparedStmtOfDeleteEmptyUsers = new AskUserDeleteEmptyStatement(__db);
  }

  public final void incrementCount(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCount.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL is never true, so the update touches no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement goes back to the pool whether the update
      // succeeded or threw.
      __preparedStmtOfIncrementCount.release(_stmt);
    }
  }

  public final void decrementCountBy(final int count, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementCountBy.acquire();
    int _argIndex = 1;
    // count fills the first placeholder and userId the second, matching ask_count - ? and user_id
    // = ?. A count of 3 on an ask_count of 5 leaves 2, and on an ask_count of 2 leaves -1.
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementCountBy.release(_stmt);
    }
  }

  public final void decrementCount(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementCount.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementCount.release(_stmt);
    }
  }

  public final ArrayList<UserId> getActiveUserIds() {
    // Zero bind arguments, since the SQL has no placeholders; an empty table gives an empty list.
    final String _sql = "SELECT user_id FROM ask_user WHERE ask_count > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ArrayList<UserId> _result = new ArrayList<UserId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserId _item;
        _item = new UserId();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Each UserId carries only user_id, the one column selected.
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the users left with no collected question.
   */
  public final void deleteEmptyUsers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmptyUsers.acquire();
    __db.beginTransaction();
    try {
      // ask_count < 1 removes rows at 0 as well as any negative count left by the decrements.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmptyUsers.release(_stmt);
    }
  }

  public final long insertUser(final AskUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new rowid, or -1 when OR IGNORE skips an existing user, and
      // the insert tasks test for this with < 1.
      final long _result = __insertionAdapterOfAskUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
