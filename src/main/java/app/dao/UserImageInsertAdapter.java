/*
 * Room insertion adapter that stores a UserImage into user_image; when a row conflicts on a key,
 * the stored row is kept and the new one is skipped.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.storage.AskDb;

public final class UserImageInsertAdapter extends EntityInsertionAdapter<UserImage> {
    public UserImageInsertAdapter(AskDb askDb) {
        super(askDb);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, UserImage userPicture) {
        if (userPicture.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, userPicture.getId());
        }
        if (userPicture.getUrl() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, userPicture.getUrl());
        }
        if (userPicture.getDate() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, userPicture.getDate());
        }
        stmt.bindLong(4, userPicture.getSyncStatus());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `user_image` (`id`,`url`,`date`,`sync_status`) VALUES (?,?,?,?)";
    }
}
