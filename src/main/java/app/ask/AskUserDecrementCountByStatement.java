/*
 * Shared statement that subtracts a bound amount from one user's ask_count; the amount is
 * placeholder 1 and user_id is placeholder 2.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskUserDecrementCountByStatement extends SharedSQLiteStatement {
  public AskUserDecrementCountByStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE ask_user set ask_count = ask_count - ? WHERE user_id = ?";
  }
}
