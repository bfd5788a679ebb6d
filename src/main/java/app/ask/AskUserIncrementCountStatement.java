/*
 * Shared statement that adds 1 to the ask_count of the user whose user_id is bound to its only
 * placeholder.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskUserIncrementCountStatement extends SharedSQLiteStatement {
  public AskUserIncrementCountStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE ask_user set ask_count = ask_count + 1 WHERE user_id = ?";
  }
}
