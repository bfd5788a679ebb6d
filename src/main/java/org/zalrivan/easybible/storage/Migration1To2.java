/*
 * Upgrades the database from version 1 to 2: it adds download-tracking columns to Font, creates
 * the dm_audio table if it is absent, then posts a DownloadEvent on the default EventBus.
 */
package org.zalrivan.easybible.storage;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import download.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE Font "
                + " ADD COLUMN downloadStatus INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE Font "
                + " ADD COLUMN downloadDate INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE Font "
                + " ADD COLUMN downloadId INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE Font "
                + " ADD COLUMN fontName TEXT");
        database.execSQL("ALTER TABLE Font "
                + " ADD COLUMN copyright TEXT");
        database.execSQL("create table if not exists dm_audio ( id text primary key not null,"
                + " title text, "
                + "duration integer not null default null, "
                + "downloadDate integer not null default null, "
                + "downloadId integer not null default null, "
                + "lang text, "
                + "url text, "
                + "downloadStatus integer not null default null) ");
        // Posted only after every statement above has succeeded; a failing statement throws before
        // this line runs.
        EventBus.getDefault().post(new DownloadEvent());
    }
}
