/*
 * Room insertion adapter that writes an AudioTrack into dm_audio, replacing any row that conflicts
 * on a key instead of failing.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.audio.AudioTrack;

import org.zalrivan.easybible.storage.DownloadDb;

public final class DownloadAudioInsertAdapter extends EntityInsertionAdapter<AudioTrack> {
    public DownloadAudioInsertAdapter(DownloadDb downloadDb) {
        super(downloadDb);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, AudioTrack audio) {
        if (audio.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, audio.id);
        }
        if (audio.title == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, audio.title);
        }
        stmt.bindLong(3, audio.duration);
        if (audio.url == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, audio.url);
        }
        if (audio.lang == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, audio.lang);
        }
        stmt.bindLong(6, audio.downloadStatus);
        stmt.bindLong(7, audio.downloadDate);
        stmt.bindLong(8, audio.downloadId);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, inserting a track that already exists overwrites the stored row instead
        // of raising a constraint error.
        return "INSERT OR REPLACE INTO `dm_audio` (`id`,`title`,`duration`,`url`,`lang`,`downloadStatus`,`downloadDate`,`downloadId`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
