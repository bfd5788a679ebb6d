/*
 * Holds the reusable UPDATE that sets status 1, with the download id in slot 1, the date in slot 2
 * and the row id in slot 3.
 */
package app.font;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkDownloadingStatement extends SharedSQLiteStatement {
  public MarkDownloadingStatement(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE Font SET downloadStatus = 1 , downloadId = ? , downloadDate = ? WHERE id =?";
  }
}
