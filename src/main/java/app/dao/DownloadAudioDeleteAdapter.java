/*
 * Room deletion adapter that removes the dm_audio row matching a track's id, binding NULL when the
 * id is null.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.audio.AudioTrack;

import org.zalrivan.easybible.storage.DownloadDb;

public final class DownloadAudioDeleteAdapter extends EntityDeletionOrUpdateAdapter<AudioTrack> {
    public DownloadAudioDeleteAdapter(DownloadDb downloadDb) {
        super(downloadDb);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, AudioTrack audio) {
        if (audio.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, audio.id);
        }
    }

    @Override
    public final String createQuery() {
        // The single placeholder is filled by bind at index 1.
        return "DELETE FROM `dm_audio` WHERE `id` = ?";
    }
}
