/*
 * Holds the reusable UPDATE that sets status 3, stores the date bound in slot 1 and sets
 * downloadId to -1 for the id in slot 2.
 */
package app.font;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkCompletedStatement extends SharedSQLiteStatement {
  public MarkCompletedStatement(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE Font SET downloadStatus = 3 , downloadDate = ? , downloadId = -1 WHERE id =?";
  }
}
