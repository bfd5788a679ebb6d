/*
 * Sets status back to 0 on ask_collection rows whose status is 1 or 3; status 2 and any other
 * value stay as they are.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionResetStatusStatement extends SharedSQLiteStatement {
  public AskCollectionResetStatusStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE ask_collection SET status = 0 WHERE status IN (1,3)";
  }
}
