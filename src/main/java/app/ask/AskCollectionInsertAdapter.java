/*
 * Writes one AskCollection as a row of ask_collection and replaces any row it clashes with on a
 * unique key.
 */
package app.ask;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionInsertAdapter extends EntityInsertionAdapter<AskCollection> {
  public AskCollectionInsertAdapter(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The ten placeholders follow the column list in order, and bind must fill positions 1 to 10
    // in that same order.
    return "INSERT OR REPLACE INTO `ask_collection` (`id`,`user_id`,`question`,`summary`,`category_title`,`date`,`lan`,`collection_date`,`status`,`anonymous`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AskCollection value) {
    stmt.bindLong(1, value.getId());
    // Text fields may be null and are bound as SQL NULL, since bindString rejects null.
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
    // Numeric getters are bound directly, so date, collection_date, status and anonymous never get
    // NULL from this adapter.
    stmt.bindLong(6, value.getDate());
    if (value.getLan() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getLan());
    }
    stmt.bindLong(8, value.getCollectionDate());
    stmt.bindLong(9, value.getStatus());
    stmt.bindLong(10, value.getAnonymous());
  }
}
