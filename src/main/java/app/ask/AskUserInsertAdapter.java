/*
 * Inserts one AskUser into ask_user. When the new row clashes with an existing one, INSERT OR
 * IGNORE leaves the existing row as it was, names and count included.
 */
package app.ask;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskUser;
import org.zalrivan.easybible.storage.AskDb;

public final class AskUserInsertAdapter extends EntityInsertionAdapter<AskUser> {
  public AskUserInsertAdapter(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `ask_user` (`user_id`,`first_name`,`last_name`,`avatar`,`ask_count`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AskUser value) {
    // Placeholders 1 to 5 follow the column list; null text binds as SQL NULL, while ask_count is
    // always bound as a number.
    if (value.getUserId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUserId());
    }
    if (value.getFirstName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getFirstName());
    }
    if (value.getLastName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getLastName());
    }
    if (value.getAvatar() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getAvatar());
    }
    stmt.bindLong(5, value.getAskCount());
  }
}
