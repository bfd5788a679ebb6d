/*
 * Shared, reusable statement that empties view_bible_history, removing every entry regardless of
 * its time.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class ViewBibleHistoryDeleteAllStatement extends SharedSQLiteStatement {
  public ViewBibleHistoryDeleteAllStatement(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "delete from view_bible_history";
  }
}
