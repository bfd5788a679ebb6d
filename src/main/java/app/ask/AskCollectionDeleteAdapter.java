/*
 * Deletes the ask_collection row whose id equals the given entity's id; handle compiles
 * createQuery once and bind fills its single placeholder, so all other fields are ignored.
 */
package app.ask;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionDeleteAdapter extends EntityDeletionOrUpdateAdapter<AskCollection> {
  public AskCollectionDeleteAdapter(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `ask_collection` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AskCollection value) {
    stmt.bindLong(1, value.getId());
  }
}
