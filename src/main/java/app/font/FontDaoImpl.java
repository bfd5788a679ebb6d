/*
 * Implements FontDao over the Room database. Reads map Font rows into lists. Whole entities are
 * written through the insert, update and delete adapters, and single rows move between download
 * states through four prepared one-row UPDATE statements. Each write runs in its own transaction,
 * which commits only when setTransactionSuccessful is reached, so a throwing statement leaves the
 * table unchanged. One-shot reads go through the private query helper on the caller's thread,
 * while getPendingAndDownloadedFonts gives a FontListQueryDuplicate to Room's invalidation tracker
 * so observers get a fresh list after each change to Font.
 */
package app.font;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.storage.DownloadDb;

@SuppressWarnings("unchecked")
public final class FontDaoImpl implements FontDao {
  /**
   * Public because FontListQuery, FontListQueryDuplicate and FontViewModel read it to run queries
   * and build LiveData.
   */
  public final RoomDatabase database;

  public final FontInsertAdapter insertAdapter;

  public final FontDeleteAdapter deleteAdapter;

  public final FontUpdateAdapter updateAdapter;

  /**
   * Each shared statement compiles its UPDATE once and hands it out through acquire; every caller
   * releases it in a finally block so the next call can reuse it.
   */
  public final MarkDownloadingStatement markDownloadingStatement;

  public final MarkStatusOnlyStatement setStatusOnlyStatement;

  public final MarkCompletedStatement markCompletedStatement;

  public final ResetDownloadStatement resetStatement;

  public FontDaoImpl(DownloadDb database) {
    this.database = database;
    this.insertAdapter = new FontInsertAdapter(database);
    this.deleteAdapter = new FontDeleteAdapter(database);
    this.updateAdapter = new FontUpdateAdapter(database);
    this.markDownloadingStatement = new MarkDownloadingStatement(database);
    this.setStatusOnlyStatement = new MarkStatusOnlyStatement(database);
    this.markCompletedStatement = new MarkCompletedStatement(database);
    this.resetStatement = new ResetDownloadStatement(database);
  }

  /**
   * Sets status 1 and stores the download id and start time for one id. Binding follows the SQL
   * text, not the parameter order: (now=1000, id=7, downloadId=42) runs SET downloadStatus = 1,
   * downloadId = 42, downloadDate = 1000 WHERE id = 7. An unknown id updates no row and raises
   * nothing.
   */
  public final void markDownloading(final long now, final int id, final int downloadId) {
    // Room rejects this blocking call when it is made inside a coroutine-based transaction.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markDownloadingStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, now);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    // Arguments are bound before the transaction starts; if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // The transaction ends first and the statement is then released, so it goes back to the
      // shared slot even when the update failed.
      database.endTransaction();
      markDownloadingStatement.release(_stmt);
    }
  }

  /**
   * Sets status 0 and sets downloadId to -1 for one id, leaving downloadDate as it was.
   */
  public final void resetDownload(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetStatement.release(_stmt);
    }
  }

  /**
   * Sets status 3 with the given date and clears downloadId for one id.
   */
  public final void markCompleted(final int id, final long date) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markCompletedStatement.acquire();
    _stmt.bindLong(1, date);
    _stmt.bindLong(2, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markCompletedStatement.release(_stmt);
    }
  }

  /**
   * Sets status 2 for one id, keeping its download id and date.
   */
  public final void markFailed(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setStatusOnlyStatement.acquire();
    _stmt.bindLong(1, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setStatusOnlyStatement.release(_stmt);
    }
  }

  /**
   * The IN list is built at run time because its length varies: ids [4, 9] give SELECT * FROM Font
   * WHERE id IN (?,?) with 4 in slot 1 and 9 in slot 2. A null element is bound as NULL, which
   * matches no row. Duplicate ids still return each row once, and missing ids are simply absent,
   * so the result can be shorter than the input and has no stated order.
   */
  public final List<Font> getFontByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Font WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The argument count passed here must equal the number of placeholders appended above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return query(_statement);
  }

  public final List<Font> findAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Font", 0));
  }

  /**
   * The fonts still downloading (status 1), so they can be resumed.
   */
  public final List<Font> findDownloadingFonts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE downloadStatus = ?", 1);
    _statement.bindLong(1, 1);
    return query(_statement);
  }

  /**
   * Downloading, failed and downloaded fonts (status 1, 2, 3), newest download first; the LiveData
   * re-runs the query whenever the Font table changes.
   */
  public final LiveData<List<Font>> getPendingAndDownloadedFonts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Font WHERE downloadStatus IN (?, ?, ?) ORDER BY downloadDate DESC", 3);
    _statement.bindLong(1, 1);
    _statement.bindLong(2, 2);
    _statement.bindLong(3, 3);
    // The false flag runs the query outside a transaction. The bound query stays with the
    // callable, because the LiveData may run it many times.
    return database.getInvalidationTracker().createLiveData(new String[]{"Font"}, false, new FontListQueryDuplicate(this, _statement));
  }

  /**
   * Runs the callable synchronously and wraps any exception in a RuntimeException, so callers see
   * only unchecked failures. The statement is not released here; FontListQuery releases it in
   * finalize.
   */
  private List<Font> query(final RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    try {
      return new FontListQuery(this, _statement).call();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * INSERT OR REPLACE makes a font whose id already exists overwrite that row. The whole list is
   * written in one transaction, so one failing row rolls back all of them.
   */
  public final void insert(final List<Font> fonts) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(fonts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Rows are matched by id, and fonts with no stored row change nothing. The affected-row count
   * from handleMultiple is discarded.
   */
  public final void update(final List<Font> fonts) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(fonts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Only each font's id is used, so an out-of-date entity still deletes its row. The whole list is
   * removed in one transaction.
   */
  public final void delete(final List<Font> fonts) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(fonts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
