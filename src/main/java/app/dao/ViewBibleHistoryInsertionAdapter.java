/*
 * Inserts one VBHistory entry into view_bible_history, binding its bcv and its time.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.entity.VBHistory;
import org.zalrivan.easybible.storage.AskDb;

public final class ViewBibleHistoryInsertionAdapter extends EntityInsertionAdapter<VBHistory> {
  public ViewBibleHistoryInsertionAdapter(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With OR REPLACE, if the new row breaks a uniqueness constraint, the existing row is deleted
    // and this one takes its place instead of the insert failing.
    return "INSERT OR REPLACE INTO `view_bible_history` (`bcv`,`time`) VALUES (?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, VBHistory value) {
    if (value.getBcv() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getBcv());
    }
    stmt.bindLong(2, value.getTime());
  }
}
