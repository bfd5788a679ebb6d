/*
 * Implements UserImageDao for the user_image table using Room. Writes go through adapters and
 * shared statements built once in the constructor. Each write call opens its own transaction and
 * commits only if its statement finishes without throwing. Reads run SELECT queries and copy each
 * cursor row into a new UserImage, looking columns up by name. observeVisibleImages wraps the same
 * mapping in a LiveData that Room's invalidation tracker recomputes after user_image changes,
 * while the other queries run once on the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.storage.AskDb;

public final class UserImageDaoImpl implements UserImageDao {
  /**
   * Room database used for every transaction and query here; the same instance is passed to each
   * adapter and statement built in the constructor.
   */
  public final RoomDatabase database;

  /**
   * Used only by insertAllIgnoring; the other writes use the single-purpose adapters below.
   */
  public final UserImageInsertAdapter listInsertionAdapter;

  public final UserImageInsertionAdapter insertionAdapter;

  public final UserImageDeletionAdapter deletionAdapter;

  public final UserImageUpdateAdapter updateAdapter;

  /**
   * Shared statements are compiled once and reused, so each use must acquire one and later release
   * it, as updateSyncStatus and deleteAll do in their finally blocks.
   */
  public final UserImageSyncStatusStatement syncStatusStatement;

  public final UserImageDeleteAllStatement deleteAllStatement;

  public UserImageDaoImpl(AskDb database) {
    this.database = database;
    this.listInsertionAdapter = new UserImageInsertAdapter(database);
    this.insertionAdapter = new UserImageInsertionAdapter(database);
    this.deletionAdapter = new UserImageDeletionAdapter(database);
    this.updateAdapter = new UserImageUpdateAdapter(database);
    this.syncStatusStatement = new UserImageSyncStatusStatement(database);
    this.deleteAllStatement = new UserImageDeleteAllStatement(database);
  }

  @Override
  public void insertAllIgnoring(final List<? extends UserImage> images) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // before any work starts.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.listInsertionAdapter.insert(images);
      // The transaction is marked successful only after the whole list is inserted. If any element
      // throws, endTransaction in finally rolls back the entire batch.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertImage(final UserImage image) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The adapter's INSERT OR ABORT throws on a constraint conflict, so the success flag is
      // skipped and nothing is kept.
      this.insertionAdapter.insert(image);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<? extends UserImage> images) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Runs the id-matched delete once per element inside this one transaction; the affected-row
      // count it returns is discarded, so images with no matching row go unnoticed.
      this.deletionAdapter.handleMultiple(images);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteImage(final UserImage image) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(image);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateImage(final UserImage image) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Matches by the image's id; if no row has that id, nothing changes and no error is raised.
      this.updateAdapter.handle(image);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateImages(final List<? extends UserImage> images) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(images);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Sets the image's sync status; 2 marks it deleted, which the visible-image queries exclude.
  @Override
  public void updateSyncStatus(final String id, final int status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.syncStatusStatement.acquire();
    // Parameters are bound before the transaction opens: the status goes to the first placeholder
    // and the id to the second, matching SET sync_status = ? WHERE id = ?.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction, so the shared statement goes back for reuse even when the
      // update throws.
      this.syncStatusStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final List<String> ids) {
    this.database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM user_image WHERE id in (");
    // Adds one placeholder per id; for example, three ids build DELETE FROM user_image WHERE id in
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count varies with the list size, unlike
    // the shared statements.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which never equals any id in SQL, so that entry deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData<List<UserImage>> observeVisibleImages() {
    // Hides rows with sync_status 2 and sorts the newest date first; SQLite treats NULL dates as
    // smallest, so they come last.
    final String _sql = "SELECT * FROM user_image WHERE sync_status != 2 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable each time user_image is invalidated while the LiveData is observed;
    // false means the query is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"user_image"}, false, new Callable<List<UserImage>>() {
      @Override
      public List<UserImage> call() throws Exception {
        // Reuses the same acquired query on every recompute, which is why it is released only in
        // finalize.
        final Cursor _cursor = DBUtil.query(UserImageDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          // Sized to the row count so the list never has to grow while rows are copied.
          final List<UserImage> _result = new ArrayList<UserImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserImage _item;
            _item = new UserImage();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final Long _tmpDate;
            // The isNull check keeps a NULL date as null in the nullable Long instead of reading
            // it as a number.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            }
            _item.setDate(_tmpDate);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            _item.setSyncStatus(_tmpSyncStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the query to Room's pool when the callable is garbage-collected, since the query
        // outlives any single call.
        _statement.release();
      }
    });
  }

  @Override
  public ArrayList<UserImage> getVisibleImages() {
    // Same filter and order as observeVisibleImages, but read once, synchronously, and returned as
    // an ArrayList.
    final String _sql = "SELECT * FROM user_image WHERE sync_status != 2 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final ArrayList<UserImage> _result = new ArrayList<UserImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserImage _item;
        _item = new UserImage();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the query are both released even if a column lookup throws.
      _statement.release();
    }
  }

  @Override
  public ArrayList<UserImage> getUnsynced() {
    // Selects every row whose status is not 0, including the status 2 rows that the visible-image
    // queries hide; no ORDER BY, so row order is unspecified.
    final String _sql = "SELECT * FROM user_image WHERE sync_status != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final ArrayList<UserImage> _result = new ArrayList<UserImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserImage _item;
        _item = new UserImage();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // Removes every row, including ones not yet synced, in a single statement.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }
}
