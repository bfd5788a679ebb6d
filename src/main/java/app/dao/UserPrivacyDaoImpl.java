/*
 * Room's implementation of UserPrivacyDao: a read binds the id into a pooled query and maps the
 * first row by column name, and an insert goes through an insertion adapter inside a transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.entity.UserPrivacy;
import org.zalrivan.easybible.storage.AskDb;

/**
 * Room DAO for user_privacy; each write runs inside its own transaction.
 */
public final class UserPrivacyDaoImpl implements UserPrivacyDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<UserPrivacy> insertionAdapter;

  public UserPrivacyDaoImpl(AskDb database) {
    this.database = database;
    // The adapter uses one INSERT OR REPLACE statement and binds each entity's fields in column
    // order.
    this.insertionAdapter = new EntityInsertionAdapter<UserPrivacy>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_privacy` (`user_id`,`ask_enable`,`sync_enable`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPrivacy value) {
        // A null user id is bound as SQL NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // The int flags are bound as longs.
        stmt.bindLong(2, value.getAskEnable());
        stmt.bindLong(3, value.getSyncEnable());
      }
    };
  }

  @Override
  public UserPrivacy getByUserId(final String userId) {
    // The statement comes from Room's statement pool and must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user_privacy where user_id = ?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // Room throws here when the call comes from inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Only the first row is read; with no row the result is null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final UserPrivacy _result = new UserPrivacy();
      // Each column is looked up by name, and a missing column throws.
      _result.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")));
      _result.setAskEnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ask_enable")));
      _result.setSyncEnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sync_enable")));
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally stops them from leaking when the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final UserPrivacy privacy) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(privacy);
      // Without this success mark, endTransaction rolls the insert back, e.g. when the insert
      // throws.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
