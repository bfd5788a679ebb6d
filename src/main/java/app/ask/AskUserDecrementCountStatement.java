/*
 * Shared statement that subtracts exactly 1 from the ask_count of the user whose user_id is bound
 * to its only placeholder.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskUserDecrementCountStatement extends SharedSQLiteStatement {
  public AskUserDecrementCountStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE ask_user set ask_count = ask_count - 1 WHERE user_id = ?";
  }
}
