/*
 * Room update adapter that rewrites every dm_audio column of the row matching a track's id from
 * the track's current fields.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.audio.AudioTrack;

import org.zalrivan.easybible.storage.DownloadDb;

public final class DownloadAudioUpdateAdapter extends EntityDeletionOrUpdateAdapter<AudioTrack> {
    public DownloadAudioUpdateAdapter(DownloadDb downloadDb) {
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
        if (audio.id == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, audio.id);
        }
    }

    @Override
    public final String createQuery() {
        // With UPDATE OR REPLACE, if the new values collide with another row's unique key, that
        // row is removed instead of the update failing.
        return "UPDATE OR REPLACE `dm_audio` SET `id` = ?,`title` = ?,`duration` = ?,`url` = ?,`lang` = ?,`downloadStatus` = ?,`downloadDate` = ?,`downloadId` = ? WHERE `id` = ?";
    }
}
