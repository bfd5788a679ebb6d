/*
 * Writes MyAsk objects into my_ask, binding the eight fields in the order of the column list. With
 * OR REPLACE, a stored row that conflicts on a uniqueness constraint, such as the id, is deleted
 * and replaced by the new one.
 */
package app.ask;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.MyAsk;
import org.zalrivan.easybible.storage.AskDb;

public final class MyAskInsertionAdapter extends EntityInsertionAdapter<MyAsk> {
    public MyAskInsertionAdapter(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `my_ask` (`id`,`question`,`summary`,`category_title`,`date`,`lan`,`status`,`anonymous`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MyAsk value) {
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as NULL; id, date, status and anonymous go in as longs.
        if (value.getQuestion() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getQuestion());
        }
        if (value.getSummary() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getSummary());
        }
        if (value.getCategoryTitle() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getCategoryTitle());
        }
        stmt.bindLong(5, value.getDate());
        if (value.getLan() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getLan());
        }
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getAnonymous());
    }
}
