/*
 * Rewrites the ask_history row of each AskHistory with all nine of its fields, matching the row by
 * id. OR ABORT makes a constraint violation fail the statement and undo that statement's changes.
 */
package app.ask;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.AskHistory;
import org.zalrivan.easybible.storage.AskDb;

public final class AskHistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<AskHistory> {
    public AskHistoryUpdateAdapter(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `ask_history` SET `id` = ?,`user_id` = ?,`question` = ?,`summary` = ?,`category_title` = ?,`date` = ?,`lan` = ?,`read_date` = ?,`anonymous` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, AskHistory value) {
        stmt.bindLong(1, value.getId());
        // Same null rule as on insert: a null text field is bound as NULL rather than passed to
        // bindString.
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
        // The tenth placeholder belongs to the WHERE clause, so the id is bound twice; an object
        // whose id isn't stored updates nothing.
        stmt.bindLong(10, value.getId());
    }
}
