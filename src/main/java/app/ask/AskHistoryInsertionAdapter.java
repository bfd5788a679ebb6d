/*
 * Writes AskHistory objects into ask_history, binding the nine fields in the order of the column
 * list. Because of OR IGNORE, a row that breaks a uniqueness constraint, such as an id already
 * stored, is skipped rather than failing the insert.
 */
package app.ask;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskHistory;
import org.zalrivan.easybible.storage.AskDb;

public final class AskHistoryInsertionAdapter extends EntityInsertionAdapter<AskHistory> {
    public AskHistoryInsertionAdapter(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `ask_history` (`id`,`user_id`,`question`,`summary`,`category_title`,`date`,`lan`,`read_date`,`anonymous`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, AskHistory value) {
        stmt.bindLong(1, value.getId());
        // Nullable text fields go in as SQL NULL, because binding a null string directly is
        // rejected; id, date, read date and anonymous are bound as longs and can't be null.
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
        stmt.bindLong(8, value.getReadDate());
        stmt.bindLong(9, value.getAnonymous());
    }
}
