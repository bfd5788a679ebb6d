/*
 * Runs one prepared Room query and maps each result row to a new Font, field by field. FontDaoImpl
 * calls it once for each read, while FontViewModel gives it to the invalidation tracker as the
 * body of a LiveData, which may call it many times with the same bound query. The query stays with
 * this callable and is returned to Room's pool only when the callable is finalized.
 */
package app.font;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.easyread.entity.Font;

public final class FontListQuery implements Callable<List<Font>> {
  /**
   * Used only for its database field, which the query runs against.
   */
  public final FontDaoImpl dao;

  public final RoomSQLiteQuery _statement;

  public FontListQuery(FontDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this._statement = query;
  }

  // Returns the pooled query once this callable is no longer referenced.
  @Override
  public void finalize() {
    _statement.release();
  }

  @Override
  public List<Font> call() throws Exception {
    // The false flag skips copying the cursor into memory, and the null means no cancellation
    // signal. The cursor must be closed, and the finally block closes it even if mapping throws.
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop, so the column order of SELECT *
      // does not matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadLink");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final int _cursorIndexOfLangs = CursorUtil.getColumnIndexOrThrow(_cursor, "langs");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfFontName = CursorUtil.getColumnIndexOrThrow(_cursor, "fontName");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      // The row count presizes the list; an empty result gives an empty list, never null.
      final List<Font> _result = new ArrayList<Font>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads the next row until moveToNext
      // returns false.
      while(_cursor.moveToNext()) {
        final Font _item;
        _item = new Font();
        final int _tmpId;
        // An Android cursor reads a NULL integer column as 0, so a NULL in any numeric column
        // reaches the Font as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileName;
        // getString returns null for a NULL column, so each text field on the Font may be null.
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpDownloadLink;
        _tmpDownloadLink = _cursor.getString(_cursorIndexOfDownloadLink);
        _item.setDownloadLink(_tmpDownloadLink);
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.setModifyTime(_tmpModifyTime);
        final String _tmpLangs;
        _tmpLangs = _cursor.getString(_cursorIndexOfLangs);
        _item.setLangs(_tmpLangs);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpDownloadDate;
        _tmpDownloadDate = _cursor.getLong(_cursorIndexOfDownloadDate);
        _item.setDownloadDate(_tmpDownloadDate);
        final int _tmpDownloadId;
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        _item.setDownloadId(_tmpDownloadId);
        final String _tmpFontName;
        _tmpFontName = _cursor.getString(_cursorIndexOfFontName);
        _item.setFontName(_tmpFontName);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        _item.setCopyright(_tmpCopyright);
        _result.add(_item);
      }
      // The cursor closes after this return, but the Font objects hold their own values and stay
      // valid.
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
