/*
 * Runs one prepared Room query and turns each result row into a new Font, using the same column
 * mapping as FontListQuery. FontDaoImpl gives it to the invalidation tracker in
 * getPendingAndDownloadedFonts, so the LiveData calls it again with the same bound arguments after
 * each change to the Font table. A column added to Font must be mapped both here and in
 * FontListQuery, and also bound in the insert and update adapters.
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

public final class FontListQueryDuplicate implements Callable<List<Font>> {
  /**
   * Used only for its database field, which each run queries.
   */
  public final FontDaoImpl dao;

  public final RoomSQLiteQuery _statement;

  public FontListQueryDuplicate(FontDaoImpl dao, RoomSQLiteQuery query) {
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
    // No in-memory copy of the cursor and no cancellation signal; the finally block closes the
    // cursor even when mapping a row throws.
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
    try {
      // Each index is looked up once per run, before the loop, so the column order of SELECT *
      // does not matter; a column absent from the result throws IllegalArgumentException.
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
      // The list is presized to the row count; a run that matches no row returns an empty list,
      // not null.
      final List<Font> _result = new ArrayList<Font>(_cursor.getCount());
      // Each pass advances to the next row and builds one Font from it; the loop stops when
      // moveToNext returns false.
      while(_cursor.moveToNext()) {
        final Font _item;
        _item = new Font();
        final int _tmpId;
        // A NULL in an integer column is read as 0 by an Android cursor, so NULL numeric values
        // arrive on the Font as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileName;
        // The text columns may come back as null, and the Font keeps that null.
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
      // The list goes to the LiveData after the cursor is closed; each Font holds its own values.
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
