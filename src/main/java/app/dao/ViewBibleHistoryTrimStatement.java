package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class ViewBibleHistoryTrimStatement extends SharedSQLiteStatement {
  public ViewBibleHistoryTrimStatement(AskDb database) {
    super(database);
  }

  // Deletes up to the bound number of entries that come after the 10 most recent ones.
  @Override
  public String createQuery() {
    // With limit N bound, rows ranked 11 to 10+N by time are deleted; a limit of -1 in SQLite
    // removes all rows after the newest 10.
    return "delete from view_bible_history where bcv in (select bcv from view_bible_history order by time desc limit ? offset 10)";
  }
}
