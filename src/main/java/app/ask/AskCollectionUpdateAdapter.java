/*
 * Overwrites every column of the ask_collection row whose id matches the given entity; handle
 * binds each entity to this one compiled statement.
 */
package app.ask;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionUpdateAdapter extends EntityDeletionOrUpdateAdapter<AskCollection> {
  public AskCollectionUpdateAdapter(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // UPDATE OR ABORT makes a constraint violation throw and undo this statement, so the caller's
    // transaction never reaches setTransactionSuccessful.
    return "UPDATE OR ABORT `ask_collection` SET `id` = ?,`user_id` = ?,`question` = ?,`summary` = ?,`category_title` = ?,`date` = ?,`lan` = ?,`collection_date` = ?,`status` = ?,`anonymous` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AskCollection value) {
    // Position 1 sets id and position 11 selects the row, and both come from getId, so the id
    // column keeps its value.
    stmt.bindLong(1, value.getId());
    // Null text is bound as SQL NULL because bindString rejects null.
    if (value.getUserId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUserId());
    }
    if (value.getQuestion() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getQuestion());
    }
    if (value.getSummary() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getSummary());
    }
    if (value.getCategoryTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getCategoryTitle());
    }
    stmt.bindLong(6, value.getDate());
    if (value.getLan() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getLan());
    }
    stmt.bindLong(8, value.getCollectionDate());
    stmt.bindLong(9, value.getStatus());
    stmt.bindLong(10, value.getAnonymous());
    stmt.bindLong(11, value.getId());
  }
}
