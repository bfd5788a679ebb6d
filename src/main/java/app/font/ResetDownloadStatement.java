/*
 * Holds the reusable UPDATE that sets status 0 and downloadId to -1 for the id in its only slot,
 * keeping downloadDate.
 */
package app.font;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class ResetDownloadStatement extends SharedSQLiteStatement {
  public ResetDownloadStatement(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE Font SET downloadStatus = 0 , downloadId = -1 WHERE id =?";
  }
}
