/*
 * A Room database holding eight entity tables, stored as "Ask.db" at schema version 5. It keeps
 * one shared instance, which is built lazily under a lock the first time it is requested. Both
 * getInstance() and getDefault() end in getInstance(ContextWrapper), using App.instance as the
 * context. Four Migration objects carry older files step by step up to version 5, so an existing
 * database at version 2, for example, runs migration23, then migration34, then migration45 on
 * open.
 */
package org.zalrivan.easybible.storage;

import android.content.ContextWrapper;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.UserImageDao;
import app.dao.UserPrivacyDao;
import app.dao.ViewBibleHistoryDao;

import app.ask.AskCollectionDao;
import app.ask.AskHistoryDao;
import app.ask.AskUserDao;
import app.ask.MyAskDao;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.ask.entity.AskHistory;
import org.zalrivan.easybible.ask.entity.AskUser;
import org.zalrivan.easybible.ask.entity.MyAsk;
import org.zalrivan.easybible.entity.UserPrivacy;
import org.zalrivan.easybible.entity.VBHistory;
import org.zalrivan.easybible.entity.VersionsCompare;
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareDao;

/**
 * Raising version requires a matching Migration passed to the builder, or Room fails when it opens
 * an older file, since no destructive fallback is configured.
 */
@Database(entities = {AskHistory.class, AskUser.class, AskCollection.class, MyAsk.class
        , UserPrivacy.class, VBHistory.class, VersionsCompare.class, UserImage.class
},
        exportSchema = false, version = 5)
public abstract class AskDb extends RoomDatabase {

    // The cached singleton, assigned only inside getInstance(ContextWrapper) while lock is held.
    public static AskDb instance;

    public static final Object lock = new Object();

    public abstract AskCollectionDao askCollectionDao();

    public abstract AskUserDao askUserDao();

    public abstract AskHistoryDao askHistoryDao();

    public abstract MyAskDao myAskDao();

    public abstract UserPrivacyDao userPrivacyDao();

    public abstract ViewBibleHistoryDao viewBibleHistoryDao();

    public abstract UserImageDao userImageDao();

    public abstract VersionCompareDao versionsCompareDao();

    public static AskDb getInstance() {
        return getDefault();
    }

    public static AskDb getDefault() {
        return getInstance(App.instance);
    }

    // Only the first call uses the context, and every later call returns the cached instance
    // whatever context it passes. The application context is taken so the database does not hold
    // on to an activity.
    public static AskDb getInstance(ContextWrapper context) {
        synchronized (lock) {
            if (instance == null) {

                instance = Room.databaseBuilder(context.getApplicationContext(), AskDb.class
                        ,

                        "Ask.db")

                        .addMigrations(migration12)
                        .addMigrations(migration23)
                        .addMigrations(migration34)
                        .addMigrations(migration45)
                        .allowMainThreadQueries()
                        .build();
            }
            return instance;
        }
    }

    public static final Migration1To2 migration12 = new Migration1To2();

    private static final class Migration1To2 extends Migration {

        Migration1To2() {
            super(1, 2);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // An added NOT NULL column needs a default in SQLite, so existing rows get 0 for
            // anonymous.
            database.execSQL("ALTER TABLE ask_history  ADD COLUMN anonymous INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE ask_collection  ADD COLUMN anonymous INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE my_ask  ADD COLUMN anonymous INTEGER NOT NULL DEFAULT 0");

        }
    }

    public static final Migration2To3 migration23 = new Migration2To3();

    private static final class Migration2To3 extends Migration {

        Migration2To3() {
            super(2, 3);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Using "if not exists" means a rerun against a database that already has this table
            // does not fail.
            database.execSQL("create table if not exists user_privacy (user_id text primary key not null, ask_enable integer not null default 0, sync_enable integer not null default 0)");
        }
    }

    public static final Migration3To4 migration34 = new Migration3To4();

    private static final class Migration3To4 extends Migration {

        Migration3To4() {
            super(3, 4);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("create table if not exists view_bible_history ( bcv text primary key not null default null,time integer not null default null) ");
        }
    }


    public static final Migration4To5 migration45 = new Migration4To5();

    private static final class Migration4To5 extends Migration {

        Migration4To5() {
            super(4, 5);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // This one step adds two tables, one for the VersionsCompare entity and one for
            // UserImage.
            database.execSQL("create table if not exists versions_compare ( version_id text primary key not null default null,locale text not null default null,short_name text  not null default null,long_name text  not null default null,version_order integer not null default 0) ");
            database.execSQL("create table if not exists user_image ( id text primary key not null, url text, date integer, sync_status integer not null default null) ");


        }
    }

}
