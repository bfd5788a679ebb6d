/*
 * Refreshes stored asker records from a server response. Each received user gets a full avatar
 * address and keeps the ask_count already stored for it rather than a server value. All users are
 * then written back as one update batch in a single transaction. Users without a stored row get
 * count 0 and, since an update only touches existing rows, are not added.
 */
package app.ask;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Iterator;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskUsersData;
import org.zalrivan.easybible.api.entity.SafeAskUsersData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.entity.AskUser;

public final class AskUsersSaveTask implements Runnable {

    public final AskUsersCallback callback;
    public final SafeAskUsersData data;

    public AskUsersSaveTask(AskUsersCallback callback, SafeAskUsersData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        AskUsersData askUsersData = this.data.toAskUsersData();
        // A response with no user list changes nothing.
        if (askUsersData.getUsers() != null) {
            List<AskUser> users = askUsersData.getUsers();
            Iterator<AskUser> it = users.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AskUser askUser = it.next();
                boolean initialized = App.appInitialized;
                askUser.setAvatar("https://content.example" + askUser.getAvatar());
                // Carry over the ask count already stored for this user
                AskUserDaoImpl userDao = (AskUserDaoImpl) callback.manager.dao;
                String userId = askUser.getUserId();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT user_id,ask_count FROM ask_user WHERE user_id = ?",
                        1);
                // A null user id binds NULL, and user_id = NULL never matches in SQL, so such a
                // user gets count 0.
                if (userId == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, userId);
                }
                RoomDatabase database = userDao.__db;
                database.assertNotSuspendingTransaction();
                AskUser cachedUser = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "ask_count");
                    // Only the first matching row is read; the other constructor fields stay null,
                    // since only the count is used.
                    if (cursor.moveToFirst()) {
                        cachedUser = new AskUser(cursor.getString(columnIndexOrThrow), null, null, null);
                        cachedUser.setAskCount(cursor.getInt(columnIndexOrThrow1));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // Example: a stored ask_count of 5 is copied over; no stored row gives 0.
                askUser.setAskCount(cachedUser != null ? cachedUser.getAskCount() : 0);
            }
            AskUserDaoImpl userDao = (AskUserDaoImpl) callback.manager.dao;
            RoomDatabase database = userDao.__db;
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                // All updates commit together or none do.
                userDao.__updateAdapterOfAskUser.handleMultiple(users);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
