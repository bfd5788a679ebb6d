/*
 * Shared statement, with no arguments, that removes every ask_user row whose ask_count is 0 or
 * negative.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskUserDeleteEmptyStatement extends SharedSQLiteStatement {
  public AskUserDeleteEmptyStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM ask_user WHERE ask_count < 1";
  }
}
