/*
 * Deletes the my_ask row whose id matches each given MyAsk; only the id is bound, so the object's
 * other fields don't matter and an unknown id deletes nothing.
 */
package app.ask;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.ask.entity.MyAsk;
import org.zalrivan.easybible.storage.AskDb;

public final class MyAskDeletionAdapter extends EntityDeletionOrUpdateAdapter<MyAsk> {
    public MyAskDeletionAdapter(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `my_ask` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MyAsk value) {
        stmt.bindLong(1, value.getId());
    }
}
