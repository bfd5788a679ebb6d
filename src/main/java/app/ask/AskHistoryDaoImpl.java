/*
 * Room-backed access to the ask_history table. It holds the database plus insert, update and
 * delete helpers, built once in the constructor and used by other classes. It also implements a
 * bulk update of the anonymous flag for a list of ids.
 */
package app.ask;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;

import org.zalrivan.easybible.storage.AskDb;

public final class AskHistoryDaoImpl implements AskHistoryDao {
    public final RoomDatabase database;
    public final AskHistoryInsertionAdapter insertAdapter;
    public final AskHistoryUpdateAdapter updateAdapter;
    public final DeleteAskHistoryByLanQuery deleteAdapter;
    public final DeleteAskHistoryByIdQuery deleteByIdStatement;

    public AskHistoryDaoImpl(AskDb database) {
        this.database = database;
        this.insertAdapter = new AskHistoryInsertionAdapter(database);
        this.updateAdapter = new AskHistoryUpdateAdapter(database);
        this.deleteAdapter = new DeleteAskHistoryByLanQuery(database);
        this.deleteByIdStatement = new DeleteAskHistoryByIdQuery(database);
    }

    /**
     * Sets anonymous to the given value on every ask_history row whose id is in ids. The whole
     * update runs in one transaction on the calling thread.
     */
    public final void updateAnonymous(int anonymous, ArrayList ids) {
        RoomDatabase roomDatabase = this.database;
        // Room throws here if the thread is inside a suspending transaction, since this call
        // blocks.
        roomDatabase.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE ask_history SET anonymous = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE id IN (");
        // One ? per id is added. For example, three ids give UPDATE ask_history SET anonymous = ?
        // WHERE id IN (?,?,?).
        StringUtil.appendPlaceholders(newStringBuilder, ids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = roomDatabase.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, anonymous);
        Iterator it = ids.iterator();
        // Binding starts at index 2 because index 1 already holds the anonymous value, and SQLite
        // indexes are 1-based.
        int i = 2;
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            // A null entry binds as SQL NULL, which matches no id.
            if (num == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, num.intValue());
            }
            i++;
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        roomDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
