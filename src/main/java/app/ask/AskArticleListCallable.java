/*
 * Turns the rows of a prepared query into a list of AskArticle objects, one per row, copying the
 * question columns along with the author's first_name, last_name and avatar columns. The owning
 * dao supplies the database through its __db field, and the query arrives already built. call
 * opens a cursor, resolves each column index once, then walks the rows. The query is released only
 * when the object is finalized, so call can run again on the same statement.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class AskArticleListCallable implements Callable<List<AskArticle>> {
  public final AskCollectionDaoImpl __dao;
  public final RoomSQLiteQuery _statement;

  public AskArticleListCallable(AskCollectionDaoImpl __dao, RoomSQLiteQuery _statement) {
    this.__dao = __dao;
    this._statement = _statement;
  }

  @Override
  public final List<AskArticle> call() throws Exception {
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__dao.__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a column is absent, so a query that lacks any of these
      // columns fails here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLan = CursorUtil.getColumnIndexOrThrow(_cursor, "lan");
      final int _cursorIndexOfCollectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_date");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      // Sizing by getCount avoids regrowth; a query with no rows gives an empty list, never null.
      final List<AskArticle> _result = new ArrayList<AskArticle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AskArticle _item;
        _item = new AskArticle();
        final int _tmpId;
        // On Android cursors a NULL in id, date or anonymous reads as 0, while NULL text columns
        // come back as null strings.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpCategoryTitle;
        _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
        _item.setCategoryTitle(_tmpCategoryTitle);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpLan;
        _tmpLan = _cursor.getString(_cursorIndexOfLan);
        _item.setLan(_tmpLan);
        final String _tmpCollectionDate;
        _tmpCollectionDate = _cursor.getString(_cursorIndexOfCollectionDate);
        _item.setCollectionDate(_tmpCollectionDate);
        final int _tmpAnonymous;
        _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
        _item.setAnonymous(_tmpAnonymous);
        final String _tmpUserId_1;
        _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1);
        _item.setUserId(_tmpUserId_1);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when a lookup or setter throws; the statement
      // itself stays open for a later call.
      _cursor.close();
    }
  }

  @Override
  public final void finalize() {
    // Releasing returns the query to Room's pool, and it can't happen inside call, which reuses
    // _statement each time.
    _statement.release();
  }
}
