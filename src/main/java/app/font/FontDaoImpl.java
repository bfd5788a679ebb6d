package app.font;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

@SuppressWarnings("unchecked")
public final class FontDaoImpl implements FontDao {
  public final RoomDatabase database;

  public final FontInsertAdapter insertAdapter;

  public final FontDeleteAdapter deleteAdapter;

  public final FontUpdateAdapter updateAdapter;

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
   * Both times and ids go through bindLong; id selects the row, downloadId is stored.
   */
  public final void markDownloading(final long now, final int id, final int downloadId) {
    // Throws if called inside a suspending transaction, as the blocking work here would not belong
    // to it.
    database.assertNotSuspendingTransaction();
    // Shared statement: the acquire and release pair must bracket its use, or later callers may
    // get a statement still in use.
    final SupportSQLiteStatement _stmt = markDownloadingStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, now);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    // Runs in its own transaction so the update is committed only if executeUpdateDelete returns.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls back, and the release in finally runs on
      // success and failure.
      database.endTransaction();
      markDownloadingStatement.release(_stmt);
    }
  }

  /**
   * Sets status 0 and downloadId -1 for one id; an unknown id changes no rows.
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
}
