/*
 * Overwrites all five columns of the ask_user row whose user_id matches the given AskUser.
 */
package app.ask;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskUser;
import org.zalrivan.easybible.storage.AskDb;

public final class AskUserUpdateAdapter extends EntityDeletionOrUpdateAdapter<AskUser> {
  public AskUserUpdateAdapter(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // UPDATE OR IGNORE skips a row whose change would break a constraint, without throwing.
    return "UPDATE OR IGNORE `ask_user` SET `user_id` = ?,`first_name` = ?,`last_name` = ?,`avatar` = ?,`ask_count` = ? WHERE `user_id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AskUser value) {
    // Placeholders 1 and 6 both come from getUserId, so the key is rewritten with its own value. A
    // null user id at 6 matches no row, and other null text binds as SQL NULL.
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
    if (value.getUserId() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getUserId());
    }
  }
}
