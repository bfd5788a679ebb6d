/*
 * Creates and migrates the app's local SQLite database: labels, markers and the links between
 * them, reading-progress marks and their history, Bible versions, the signed-in user, downloaded
 * collections, user messages and a history of opened versions. Android's SQLiteOpenHelper calls
 * onCreate to build the full current schema on a fresh install, and onUpgrade to bring an older
 * file forward step by step. The two static PerVersion helpers are shared by both paths so the
 * table comes out the same either way. readMarkers and readMarker exist only for the version 2
 * migration, which reads legacy marker rows back into Marker objects before rewriting them into
 * the new Marker table.
 */
package org.zalrivan.easybible.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.HistoryTrimmer;

import java.util.ArrayList;
import java.util.Date;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.model.Marker;
import org.zalrivan.easybible.util.VerseUtils;

import org.greenrobot.eventbus.EventBus;

import org.zalrivan.easybible.user.sync.BaseRecyclerAdapter;

/**
 * Owns the schema at version 10; any schema change must appear both in onCreate and as a new
 * fall-through step in onUpgrade, or fresh installs and upgraded installs will end up with
 * different tables.
 */
public final class AlkitabDbHelper extends SQLiteOpenHelper {
    //region SQLiteOpenHelper Implementation

    public AlkitabDbHelper(App context) {
        // The database file name is "AlkitabDb" and the schema version is 10; raising this number
        // is what makes SQLiteOpenHelper call onUpgrade with the stored old version.
        super(context, "AlkitabDb", null, 10);
        // Write-ahead logging lets reads proceed while a write is in progress, at the cost of
        // extra -wal and -shm files next to the database.
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * Builds every table at the current schema in one go, so a fresh install never passes through
     * onUpgrade; all statements use "if not exists" and can be rerun without harm.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {

        // Rows are identified across devices by the unique flag text, while _id stays a local key;
        // sync_status and need_sync carry the sync state for each row.
        db.execSQL("create table if not exists Label (_id integer primary key autoincrement" +
                ", flag text unique " +
                ",name text" +
                ", label_order integer" +
                ",sync_status integer" +
                ", need_sync integer" +
                " )");
        db.execSQL("create index if not exists index_401 on Label (label_order)");
        db.execSQL("create index if not exists index_402 on Label (flag)");

        // Links markers to labels by their flag strings rather than by _id, so a link stays valid
        // when rows are copied with new local ids.
        db.execSQL("create table if not exists Marker_Label (_id integer primary key autoincrement" +
                ", flag text unique " +
                ",marker_flag text" +
                ", label_flag text" +
                ",sync_status integer" +
                ",need_sync integer)");
        db.execSQL("create        index if not exists index_Marker_Label_01 on Marker_Label (marker_flag)");
        db.execSQL("create        index if not exists index_Marker_Label_02 on Marker_Label (label_flag)");
        // Repeats the uniqueness already declared on the flag column, and is also recreated by the
        // version 2 migration under the same name.
        db.execSQL("create unique index if not exists index_Marker_Label_04 on Marker_Label (flag)");

        // bcv_array holds every verse a marker covers as one '|'-joined string; the indexes below
        // serve lookups by verse, by kind and verse, by kind and time, and by kind and caption
        // ignoring case.
        db.execSQL("create table if not exists Marker (_id integer primary key autoincrement" +
                ", flag text unique " +
                ",bcv_array text" +
                ", kind integer" +
                ", caption text" +
                ", time integer" +
                ",sync_status integer" +
                ",need_sync integer)");
        db.execSQL("create index if not exists index_Marker_01 on Marker (bcv_array)");
        db.execSQL("create index if not exists index_Marker_02 on Marker (kind, bcv_array)");
        db.execSQL("create index if not exists index_Marker_03 on Marker (kind, time)");
        db.execSQL("create index if not exists index_Marker_05 on Marker (kind, caption collate NOCASE)");
        db.execSQL("create index if not exists index_Marker_06 on Marker (flag)");

        //progress_marks
        db.execSQL("create table if not exists ProgressMark (_id integer primary key autoincrement" +
                ", preset_id integer" +
                ", caption text" +
                ", ari integer" +
                ", modifyTime integer)");
        // Progress marks are looked up by preset_id, hence the index.
        db.execSQL("create index if not exists index_601 on ProgressMark (preset_id)");
        // One ContentValues is reused, with preset_id overwritten on each pass, seeding five rows
        // with preset ids 0 to 4 and ari 0.
        ContentValues cv = new ContentValues();
        cv.put("ari", 0);
        for(int i = 0; i < 5; i++) {
            cv.put("preset_id", i);
            db.insert("ProgressMark", null, cv);
        }

        //progress_mark_histories
        db.execSQL("create table if not exists ProgressMarkHistory (_id integer primary key autoincrement" +
                ", progress_mark_preset_id integer" +
                ", progress_mark_caption integer" +
                ", ari integer" +
                ", createTime integer)");
        // Matches history queries that filter by preset and order or filter by creation time.
        db.execSQL("create index if not exists index_701 on ProgressMarkHistory (progress_mark_preset_id, createTime)");

        // Installed Bible versions; ordering gives the display order, and (active, longName) suits
        // listing active versions by name.
        db.execSQL("create table if not exists Version (_id integer primary key autoincrement" +
                ", locale text" +
                ",shortName text" +
                ",longName text" +
                ",description text" +
                ",filename text" +
                ",preset_name text" +
                ",modifyTime integer" +
                ",active integer" +
                ",ordering integer)");
        db.execSQL("create index if not exists index_Version_01 on Version (ordering)");
        db.execSQL("create index if not exists index_Version_02 on Version (active,longName)");
        db.execSQL("create index if not exists index_Version_03 on Version (preset_name)");

        // Same helpers that the version 7 migration calls, so both paths share one PerVersion
        // definition.
        AlkitabDbHelper.createPerVersionTable(db);
        AlkitabDbHelper.createPerVersionIndex(db);

        // user_id is a text primary key, so at most one row per user id.
        db.execSQL("create table if not exists user (user_id text primary key " +
                ",first_name text" +
                ",last_name text" +
                ",pwd text" +
                ",avatar text" +
                ",signature text" +
                ",account_type integer" +
                ",status integer" +
                ",city text" +
                ",home_page text" +
                ",client_id text" +
                ",user_signature text)");

        // Unlike the version 1 migration, no _id column here; the composite key on (id, language)
        // is what identifies a collection row.
        db.execSQL("create table if not exists collection (id integer " +
                ",flag text unique " +
                ",status integer " +
                ",duration integer " +
                ",date text " +
                ",title text " +
                ",type text " +
                ",url text " +
                ",language text " +
                ",image_md text " +
                ",image_ld text " +
                ",image_hd text " +
                ",sync_status integer " +
                ",need_sync integer" +
                ",modify_date text" +
                ", primary key (id,language) on conflict replace" + //neu 2 record cung id va language thi ghi de
                " )");

        // id is unique while row_id is the local key, so inserting a message whose id already
        // exists fails.
        db.execSQL("create table if not exists UserMessage (row_id integer primary key autoincrement" +
                ", id integer unique" +
                ",user_id varchar(50)" +
                ",title text" +
                ",message text" +
                ",type integer" +
                ",time varchar(20)" +
                ",lan varchar(5)" +
                ",status integer)");

        // version_id is unique, so each version is recorded at most once in this history.
        db.execSQL("create table if not exists version_history (_id integer primary key autoincrement" +
                ", locale text" +
                ",version_id text unique" +
                ",shortName text" +
                ",longName text" +
                ",description text" +
                ",filename text" +
                ",preset_name text" +
                ",modifyTime integer" +
                ",version_type integer" +
                ",open_time integer" +
                ")");


    }

    /**
     * Generates the column list from the enum Table.PerVersion, one column per constant in
     * declaration order after the fixed _id key.
     */
    public static void createPerVersionTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // "if not exists" means an existing table is left as it is, so a constant added to the
        // enum later gives a column only on devices where the table does not yet exist.
        sb.append("create table if not exists ").append(Table.PerVersion.tableName()).append(" ( _id integer primary key ");
        // add more column if needed in Table.PerVersion;
        for (Table.PerVersion item : Table.PerVersion.values()) {
            // Each constant adds ",<name> <type>", e.g. a constant named foo whose type is named
            // text gives ",foo text".
            sb.append(',').append(item.name()).append(' ').append(item.type.name());
            // An optional suffix, such as a constraint, is added after the type when the constant
            // defines one.
            if(item.suffix!=null) sb.append(' ').append(item.suffix);
        }
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Unique index on the versionId column, so the table can hold at most one row per version id.
     */
    public static void createPerVersionIndex(SQLiteDatabase db) {
        db.execSQL("create unique index if not exists index_PerVersion_01 on " + Table.PerVersion.tableName() + " (" + Table.PerVersion.versionId + ")");
    }

    /**
     * Intentionally empty; nothing has to run on each open.
     */
    @Override
	public void onOpen(SQLiteDatabase db) {
    }

    //endregion

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // each case falls through so that all later migrations run as well
        switch (oldVersion) {
            // Version 1 had neither the user table nor the collection table; collection is created
            // here with an _id key that the version 3 step removes again.
            case 1:
                db.execSQL("create table if not exists user (user_id text primary key " +
                        ",first_name text" +
                        ",last_name text" +
                        ",pwd text" +
                        ",avatar text" +
                        ",signature text" +
                        ",account_type integer" +
                        ",status integer" +
                        ",city text" +
                        ",home_page text" +
                        ",client_id text" +
                        ",user_signature text)");

                // This collection layout has no modify_date column and no (id, language) key; case
                // 3 rebuilds it and case 7 adds modify_date.
                db.execSQL("create table if not exists collection (_id integer primary key autoincrement " +
                        ",id integer " +
                        ",flag text unique " +
                        ",status integer " +
                        ",duration integer " +
                        ",date text " +
                        ",title text " +
                        ",type text " +
                        ",url text " +
                        ",language text " +
                        ",image_md text " +
                        ",image_ld text " +
                        ",image_hd text " +
                        ",sync_status integer " +
                        ",need_sync integer)");

            // Converts labels, marker-label links and markers from the legacy gid-based columns to
            // the flag-based layout, marking every migrated row for sync.
            case 2: //neu user neu tu version 1, thi tu dong chay thang case nay
                // Shared values for the bulk updates below: every copied row gets sync_status 1
                // and need_sync 1.
                ContentValues cv = new ContentValues();
                cv.put("sync_status", 1);
                cv.put("need_sync", 1);

                // Renaming first keeps the old rows while a new table with the same name is
                // created, then the rows are copied across and the old table is dropped at the end
                // of the step.
                db.execSQL("alter table Label rename to temp_label");
                db.execSQL("create table if not exists Label (_id integer primary key autoincrement" +
                       ", flag text unique " +
                       ",name text" +
                       ", label_order integer" +
                       ",sync_status integer" +
                       ", need_sync integer" +
                       " )");
                db.execSQL("create index if not exists index_401 on Label (label_order)");
                db.execSQL("create index if not exists index_402 on Label (flag)");
                // Legacy columns map as gid to flag, judul to name and urutan to label_order,
                // keeping _id so existing references stay valid.
                db.execSQL("insert into Label(_id, flag,name, label_order )  select _id,gid,judul,urutan from temp_label ");
                // A null where clause updates every row, setting sync_status and need_sync on all
                // copied labels.
                db.update("Label", cv, null, null);

               db.execSQL("alter table Marker_Label rename to temp_marker_label");

                db.execSQL("create table if not exists Marker_Label (_id integer primary key autoincrement" +
                        ", flag text unique " +
                        ",marker_flag text" +
                        ", label_flag text" +
                        ",sync_status integer" +
                        ",need_sync integer)");
                db.execSQL("create        index if not exists index_Marker_Label_01 on Marker_Label (marker_flag)");
                db.execSQL("create        index if not exists index_Marker_Label_02 on Marker_Label (label_flag)");
                db.execSQL("create unique index if not exists index_Marker_Label_04 on Marker_Label (flag)");
                // Link rows map gid to flag, marker_gid to marker_flag and label_gid to
                // label_flag.
                db.execSQL("insert into Marker_Label(_id,flag,marker_flag,label_flag) select _id,gid,marker_gid,label_gid from temp_marker_label");
                db.update("Marker_Label", cv, null, null);

               db.execSQL("alter table Marker rename to temp_marker");

                db.execSQL("create table if not exists Marker (_id integer primary key autoincrement" +
                       ", flag text unique " +
                       ",bcv_array text" +
                       ", kind integer" +
                       ", caption text" +
                       ", time integer" +
                       ",sync_status integer" +
                       ",need_sync integer)");
                db.execSQL("create index if not exists index_Marker_01 on Marker (bcv_array)");
                db.execSQL("create index if not exists index_Marker_02 on Marker (kind, bcv_array)");
                db.execSQL("create index if not exists index_Marker_03 on Marker (kind, time)");
                db.execSQL("create index if not exists index_Marker_05 on Marker (kind, caption collate NOCASE)");
                db.execSQL("create index if not exists index_Marker_06 on Marker (flag)");
                // Markers cannot be copied with one SQL statement because the legacy ari and
                // verseCount pair must become a bcv_array string, so they are read into objects
                // and inserted one by one inside a transaction.
                db.beginTransactionNonExclusive();
                try {
                    //check if there is data from old table
                    ArrayList<Marker> listMarkers = readMarkers(db);
                    // The new Marker rows get fresh _id values; only flag, kind, caption, time and
                    // bcv_array carry over.
                    for (Marker item : listMarkers) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("flag", item.gid);
                        contentValues.put("kind", item.kind.code);
                        contentValues.put("caption", item.caption );
                        // Stored as whole seconds, e.g. 1,500,000,000,123 ms becomes
                        // 1,500,000,000; readMarker multiplies legacy seconds by 1000 in the same
                        // way.
                        contentValues.put("time", (int)(item.modifyTime.getTime()/1000L) );
                        contentValues.put("sync_status", 1);
                        contentValues.put("need_sync", 1);
                        int ari = item.ari;
                        // Bits 16 to 23 of ari give the book id, e.g. ari 0x010203 gives book 1.
                        int bookId = (0xff0000 & ari) >> 16;
                        int chapter = HistoryTrimmer.toChapter(ari);
                        // The low eight bits give the starting verse, e.g. 3 for ari 0x010203.
                        int verse = ari & 0xff;
                        String bcvArray = "";
                        // one "book:chapter:verse" entry per verse, joined with '|'
                        for (int i =1; i<= item.verseCount;i++){
                            // The verse number rises by one per entry: with starting verse 3 and
                            // verseCount 3 the entries use verses 3, 4 and 5 of the same book and
                            // chapter.
                            if (i == 1) {
                                bcvArray = VerseUtils.formatTriple(bookId ,chapter,verse);
                            } else {
                                bcvArray += "|" + VerseUtils.formatTriple(bookId ,chapter, verse + i-1);
                            }
                        }
                        contentValues.put("bcv_array",bcvArray);
                        db.insert("Marker", null, contentValues);
                    }
                    // The temporary tables are dropped only inside this transaction, after every
                    // marker has been inserted.
                    db.execSQL("drop table temp_label ");
                    db.execSQL("drop table temp_marker_label");
                    db.execSQL("drop table temp_marker");
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    // An exception is printed rather than rethrown, and the transaction ends
                    // without being marked successful.
                    e.printStackTrace();
                }finally {
                    db.endTransaction();
                }

            // Rebuilds collection without the _id column and with the (id, language) key and
            // modify_date; the copy is wrapped in its own transaction.
            case 3:
                //collection need rebuild,update db
                db.beginTransaction();
                try {
                    db.execSQL("alter table collection rename to temp_collection");
                    db.execSQL("create table if not exists collection (id integer " +
                            ",flag text unique " +
                            ",status integer " +
                            ",duration integer " +
                            ",date text " +
                            ",title text " +
                            ",type text " +
                            ",url text " +
                            ",language text " +
                            ",image_md text " +
                            ",image_ld text " +
                            ",image_hd text " +
                            ",sync_status integer " +
                            ",need_sync integer" +
                            ",modify_date text" +
                            ", primary key (id,language) on conflict replace" +
                            " )");
                    // With "on conflict replace" on the new key, copied rows that share id and
                    // language collapse to the last one inserted; modify_date is not copied and
                    // stays null.
                    db.execSQL("insert into collection(id,flag,status,duration,date,title,type,url,language,image_md,image_ld,image_hd,sync_status,need_sync)  " +
                            "select id,flag,status,duration,date,title,type,url,language,image_md,image_ld,image_hd,sync_status,need_sync from temp_collection ");
                    db.execSQL("drop table temp_collection");
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    db.endTransaction();
                }

            // Adds the UserMessage table for installs older than version 5.
            case 4:

                db.execSQL("create table if not exists UserMessage (row_id integer primary key autoincrement" +
                        ", id integer unique" +
                        ",user_id varchar(50)" +
                        ",title text" +
                        ",message text" +
                        ",type integer" +
                        ",time varchar(20)" +
                        ",lan varchar(5)" +
                        ",status integer)");
            // Versions 5 and 6 need no schema change, only the event posted below.
            case 5:
            case 6: {
                // Posts a new BaseRecyclerAdapter on the default EventBus; because earlier cases
                // fall through, this runs for every upgrade from version 1 to 6.
                EventBus.getDefault().post(new BaseRecyclerAdapter());
            }
            case 7: //add home_page,client_id to user
                // The query is used only to read column names, so columns are added only when
                // missing; a user table created by case 1 already has both.
                Cursor cursor = db.rawQuery("select * from user",null);
                int index = cursor.getColumnIndex("home_page");
                if(index==-1){
                    db.execSQL("ALTER TABLE user ADD COLUMN home_page TEXT");
                }
                index = cursor.getColumnIndex("client_id");
                if(index == -1){
                    db.execSQL("ALTER TABLE user ADD COLUMN client_id TEXT");
                }
                cursor.close();

                Cursor collection = db.rawQuery("select * from collection",null);
                index = collection.getColumnIndex("modify_date");
                if(index == -1){
                    // NOT NULL requires a default when adding a column to existing rows, so every
                    // existing collection gets modify_date 0.
                    db.execSQL("ALTER TABLE collection ADD COLUMN modify_date TEXT NOT NULL DEFAULT 0");
                }
                collection.close();

                // Adds the PerVersion table and its unique index for installs from version 7 and
                // older.
                AlkitabDbHelper.createPerVersionTable(db);
                AlkitabDbHelper.createPerVersionIndex(db);
            case 8:
                // Creates the version history table for installs from version 8 and older.
                db.execSQL("create table if not exists version_history (_id integer primary key autoincrement" +
                        ", locale text" +
                        ",version_id text unique" +
                        ",shortName text" +
                        ",longName text" +
                        ",description text" +
                        ",filename text" +
                        ",preset_name text" +
                        ",modifyTime integer" +
                        ",version_type integer" +
                        ",open_time integer" +
                        ")");

            // Rebuilds the user table inside a transaction, copying eleven columns; user_signature
            // is not copied and starts null for every existing user.
            case 9:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE user RENAME TO temp_user");
                    db.execSQL("create table if not exists user (user_id text primary key " +
                            ",first_name text" +
                            ",last_name text" +
                            ",pwd text" +
                            ",avatar text" +
                            ",signature text" +
                            ",account_type integer" +
                            ",status integer" +
                            ",city text" +
                            ",home_page text" +
                            ",client_id text" +
                            ",user_signature text)");
                    db.execSQL("insert into user (user_id,first_name,last_name,pwd,avatar,signature,account_type,status,city,home_page,client_id) " +
                            "select user_id,first_name,last_name,pwd,avatar,signature,account_type,status,city,home_page,client_id from temp_user");
                    db.execSQL("drop table temp_user");
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    db.endTransaction();
                }
                // Ends the fall-through; an upgrade from version 10 or later has no matching case
                // and does nothing.
                break;

        }
    }

    /**
     * Reads every row of the legacy temp_marker table that the version 2 step renamed, so it is
     * only valid while that table exists.
     */
    public static ArrayList<Marker> readMarkers(SQLiteDatabase db) {
        // No selection, ordering or limit: all rows and columns in table order.
        Cursor c = db.query("temp_marker", null, null, null, null, null, null);

        ArrayList<Marker> res = new ArrayList<>();
        try {
            // Each row is turned into a Marker by readMarker; a missing column throws there on the
            // first row.
            while(c.moveToNext()) {
                res.add(readMarker(c));
            }
        } catch (Exception e) {
            // On failure the error is printed and the rows read so far are returned, possibly
            // none; the cursor is closed either way.
            e.printStackTrace();
        } finally {
            c.close();
        }

        return res;
    }
    /**
     * Maps one legacy marker row to a Marker, using the legacy column names gid, ari, verseCount,
     * createTime and modifyTime.
     */
    public static Marker readMarker(Cursor cursor) {
        Marker m = Marker.createEmptyMarker();

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, which
        // readMarkers catches.
        m._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        m.gid = cursor.getString(cursor.getColumnIndexOrThrow("gid"));
        m.ari = cursor.getInt(cursor.getColumnIndexOrThrow("ari"));
        // The stored integer code is turned back into a Marker.Kind, whose code the migration
        // writes into the new kind column.
        m.kind = Marker.Kind.fromCode(cursor.getInt(cursor.getColumnIndexOrThrow("kind")));
        m.caption = cursor.getString(cursor.getColumnIndexOrThrow("caption"));
        m.verseCount = cursor.getInt(cursor.getColumnIndexOrThrow("verseCount"));
        // Legacy times are whole seconds; multiplying by 1000L as a long gives milliseconds
        // without int overflow, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        m.createTime = new Date(1000L * cursor.getInt(cursor.getColumnIndexOrThrow("createTime")));
        m.modifyTime = new Date(1000L * cursor.getInt(cursor.getColumnIndexOrThrow("modifyTime")));
        return m;
    }
}
