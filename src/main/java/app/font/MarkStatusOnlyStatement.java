/*
 * Holds the reusable UPDATE that sets status 2 for the id in its only slot and changes no other
 * column.
 */
package app.font;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkStatusOnlyStatement extends SharedSQLiteStatement {
  public MarkStatusOnlyStatement(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE Font SET downloadStatus = 2 WHERE id =?";
  }
}
