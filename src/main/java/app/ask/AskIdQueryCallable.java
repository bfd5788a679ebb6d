/*
 * Runs the collected-id query each time its LiveData refreshes and returns an AskId built from the
 * first row, or null when no row matches. The cursor is closed after every run, but the query
 * lasts until finalize, because each run reuses it.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import org.zalrivan.easybible.ask.entity.AskId;

public final class AskIdQueryCallable implements Callable<AskId> {
  public final AskCollectionDaoImpl __dao;
  public final RoomSQLiteQuery _statement;

  public AskIdQueryCallable(AskCollectionDaoImpl __dao, RoomSQLiteQuery _statement) {
    this.__dao = __dao;
    this._statement = _statement;
  }

  @Override
  public final AskId call() throws Exception {
    final Cursor _cursor = DBUtil.query(__dao.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final AskId _result;
      // Only the id column of the first row is read; any later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new AskId();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public final void finalize() {
    _statement.release();
  }
}
