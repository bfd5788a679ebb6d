/*
 * Data access for the app's user tables: it converts Marker, Label, Marker_Label, Version and
 * progress rows between cursors, ContentValues and model objects, and it runs the queries, saves
 * and deletes built on them. Each marker, label and mapping row carries a sync_status and
 * need_sync pair. Rows with sync_status 0 are tombstones that every read here skips. Local writes
 * set need_sync to 1. markAllSynced and applyServerChanges bring rows to the synced pair (1, 0).
 * getDeletedItems and hasPendingSync report what is still waiting to go out.
 */
package app.dao;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalrivan.easybible.config.VersionConfig;
import org.zalrivan.easybible.model.Label;
import org.zalrivan.easybible.model.Marker;
import org.zalrivan.easybible.model.Marker_Label;
import org.zalrivan.easybible.model.ProgressMark;
import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.model.version.MVersion;
import org.zalrivan.easybible.model.version.MVersionDb;
import org.zalrivan.easybible.model.version.VersionHistory;
import org.zalrivan.easybible.storage.AlkitabDbHelper;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.user.sync.syncModel.MarkerSyncModel;
import org.zalrivan.easybible.util.ColorParser;
import org.zalrivan.easybible.util.ColorParser.HighlightColor;
import org.zalrivan.easybible.util.SelectionArgs;
import org.zalrivan.easybible.util.VerseUtils;

/**
 * Holds no state beyond the helper, and each method asks it for a readable or writable database on
 * every call.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class UserDataDao {

    /**
     * Every query and write in this class goes through this helper.
     */
    public final AlkitabDbHelper dbHelper;
    public UserDataDao(AlkitabDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }


    /**
     * Maps the cursor's current row, so the caller must have moved it onto a row first;
     * getColumnIndexOrThrow throws IllegalArgumentException if any listed column is absent from
     * the result set.
     */
    public static MVersionDb versionFromCursor(Cursor c) {
        MVersionDb v = new MVersionDb();

        int iLocale = c.getColumnIndexOrThrow("locale");
        int iShortName = c.getColumnIndexOrThrow("shortName");
        int iLongName = c.getColumnIndexOrThrow("longName");
        int iDescription = c.getColumnIndexOrThrow("description");
        int iFilename = c.getColumnIndexOrThrow("filename");
        int iPresetName = c.getColumnIndexOrThrow("preset_name");
        int iModifyTime = c.getColumnIndexOrThrow("modifyTime");
        int iActive = c.getColumnIndexOrThrow("active");
        int iOrdering = c.getColumnIndexOrThrow("ordering");


        v.locale = c.getString(iLocale);
        v.shortName = c.getString(iShortName);
        v.longName = c.getString(iLongName);
        v.description = c.getString(iDescription);
        v.filename = c.getString(iFilename);
        v.preset_name = c.getString(iPresetName);
        // modifyTime is copied as the raw stored int, unlike the marker and progress times, which
        // are turned into Date objects.
        v.modifyTime = c.getInt(iModifyTime);
        v.cache_active = c.getInt(iActive) != 0;
        v.ordering = c.getInt(iOrdering);
        // download_url is not stored in the table; it is looked up from the preset name on each
        // read, and status is set to downloaded for every row read here.
        v.download_url = VersionConfig.getDownloadUrl(v.preset_name);
        v.status = MVersion.V_DOWNLOADED;
        return v;
    }


    /**
     * Needs the cursor positioned on a row that has all six columns, including the two sync
     * columns.
     */
    public static Label labelFromCursor(Cursor c) {
        Label l = Label.createEmptyLabel();

        int iId = c.getColumnIndexOrThrow("_id");
        int iFlag = c.getColumnIndexOrThrow("flag");
        int iName = c.getColumnIndexOrThrow("name");
        int iLabelOrder = c.getColumnIndexOrThrow("label_order");
        int iSyncStatus = c.getColumnIndexOrThrow("sync_status");
        int iNeedSync = c.getColumnIndexOrThrow("need_sync");

        l._id = c.getLong(iId);
        l.flag = c.getString(iFlag);
        l.name = c.getString(iName);
        l.labelOrder = c.getInt(iLabelOrder);
        l.syncStatus = c.getInt(iSyncStatus);
        l.needSync = c.getInt(iNeedSync);
        return l;
    }

    /**
     * _id is left out, so an insert gets a fresh row id and an update keeps the existing one.
     */
    public static ContentValues labelToValues(Label l) {
        ContentValues values = new ContentValues();

        values.put("flag", l.flag);
        values.put("name", l.name);
        values.put("label_order", l.labelOrder);
        values.put("sync_status", l.syncStatus);
        values.put("need_sync", l.needSync);


        return values;
    }

    /**
     * Inverse of markerToValues: the pipe-joined bcv_array text becomes a list again, the kind
     * code becomes a Marker.Kind, and the seconds in time become a Date.
     */
    public static Marker markerFromCursor(Cursor c) {
        Marker m = Marker.createEmptyMarker();

        int id = c.getColumnIndexOrThrow("_id");
        int flag = c.getColumnIndexOrThrow("flag");
        int bcvArray = c.getColumnIndexOrThrow("bcv_array");
        int kind = c.getColumnIndexOrThrow("kind");
        int caption = c.getColumnIndexOrThrow("caption");
        int time = c.getColumnIndexOrThrow("time");
        int syncStatus = c.getColumnIndexOrThrow("sync_status");
        int needSync = c.getColumnIndexOrThrow("need_sync");


        m._id = c.getLong(id);
        m.flag = c.getString(flag);
        m.bcvArray = VerseUtils.splitPipes(c.getString(bcvArray));
        m.kind = Marker.Kind.fromCode(c.getInt(kind));
        m.caption = c.getString(caption);
        // The stored value is in seconds; multiplying by the long literal 1000L makes the product
        // a long, so 90 stored seconds give 90000 ms without int overflow.
        m.time = new Date(c.getInt(time) * 1000L);
        m.syncStatus = c.getInt(syncStatus);
        m.needSync = c.getInt(needSync);

        return m;
    }

    public static ContentValues markerToValues(Marker m) {
        ContentValues values = new ContentValues();

        // 设置Bcv列表
        List<String> bcvArray = m.bcvArray;
        // Joins the entries with "|" and no trailing separator, so ["a","b","c"] becomes "a|b|c";
        // a null or empty list stores "".
        String bcvs = "";
        if (bcvArray != null && bcvArray.size() != 0) {
            for (int i = 0; i < bcvArray.size(); i++) {
                if (i == bcvArray.size() - 1) {
                    bcvs = bcvs + bcvArray.get(i);
                } else {
                    bcvs = bcvs + bcvArray.get(i) + "|";
                }
            }
        }
        values.put("bcv_array", bcvs);

        // 设置创建时的Flag
        if (!TextUtils.isEmpty(m.flag)) values.put("flag", m.flag);

        // m.kind and m.time are dereferenced, so both must be non-null.
        values.put("kind", m.kind.code);
        values.put("caption", m.caption);
        // Milliseconds are truncated to whole seconds, so 1999 ms stores 1; markerFromCursor
        // multiplies back by 1000.
        values.put("time", (int) (m.time.getTime() / 1000L));
        values.put("sync_status", m.syncStatus);
        values.put("need_sync", m.needSync);

        return values;
    }

    /**
     * Converts a marker received from the server into row values, rewriting the book prefix of
     * each verse entry and storing the row as already synced.
     */
    public static ContentValues markerSyncToValues(MarkerSyncModel m) {
        ContentValues values = new ContentValues();
        // 设置Bcv列表，前两位书卷编号转换为书卷代码
        String bcvArray = m.bcvArray;
        String orig = "";
        if (bcvArray != null && bcvArray.length() != 0) {
            // Each "|"-separated part of at least 8 characters keeps everything after its first
            // two characters; those two are parsed as an int, reduced by one and passed through
            // VerseUtils.zeroFillTwo, so a part starting "05" is rebuilt from zeroFillTwo(4) plus
            // its remaining characters.
            String[] parts = bcvArray.split("\\|");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.length() >= 8) {
                    // A prefix that is not numeric makes Integer.parseInt throw
                    // NumberFormatException.
                    String bcv = VerseUtils.zeroFillTwo(Integer.parseInt(part.substring(0, 2)) - 1) + part.substring(2, part.length());
                    if (i == parts.length - 1) {
                        orig = orig + bcv;
                    } else {
                        orig = orig + bcv + "|";
                    }
                }
            }
        }

       values.put("bcv_array", orig);
        values.put("flag", m.flag);

        values.put("kind", m.kind);
        // For kind 3 the caption must be a decimal int, which becomes colorRgb in a HighlightColor
        // serialised to JSON with Gson; other kinds keep the caption text as sent.
        if ( m.kind == 3)
        {
            int rgb = Integer.parseInt(m.caption);
            // The HighlightColor comes from a thread-local, so this call overwrites its fields,
            // and partial is reset to null so nothing from an earlier call on the same thread is
            // carried into the JSON.
            HighlightColor highlightColor = (HighlightColor) ColorParser.threadLocalColor.get();
            highlightColor.colorRgb = rgb;
            highlightColor.partial = null;
            values.put("caption", com.blankj.utilcode.util.GsonUtils.getGson().toJson(highlightColor));
        }
        else
            values.put("caption", m.caption);
        values.put("time", m.time);
        // Server rows are stored as synced, (1, 0), so they are not reported back as pending.
        values.put("sync_status", 1);
        values.put("need_sync", 0);

        return values;
    }


    /**
     * Needs the cursor positioned on a row; the mapping links a marker and a label through their
     * flag strings, not their _id values.
     */
    public static Marker_Label markerLabelFromCursor(Cursor c) {
        Marker_Label m = Marker_Label.createEmptyMarker_Label();

        int id = c.getColumnIndexOrThrow("_id");
        int flag = c.getColumnIndexOrThrow("flag");
        int markerFlag = c.getColumnIndexOrThrow("marker_flag");
        int labelFlag = c.getColumnIndexOrThrow("label_flag");

        int syncStatus = c.getColumnIndexOrThrow("sync_status");
        int needSync = c.getColumnIndexOrThrow("need_sync");


        m._id = c.getLong(id);
        m.flag = c.getString(flag);
        m.markerFlag = c.getString(markerFlag);
        m.labelFlag = c.getString(labelFlag);
        m.syncStatus = c.getInt(syncStatus);
        m.needSync = c.getInt(needSync);

        return m;
    }

    /**
     * Like the other toValues helpers, _id is omitted so inserts get a new id.
     */
    @NonNull
    public static ContentValues markerLabelToValues(@NonNull Marker_Label m) {
        ContentValues values = new ContentValues();

        values.put("flag", m.flag);
        values.put("marker_flag", m.markerFlag);
        values.put("label_flag", m.labelFlag);
        values.put("sync_status", m.syncStatus);
        values.put("need_sync", m.needSync);


        return values;
    }

    /**
     * modifyTime is stored in seconds and becomes a Date in milliseconds.
     */
    public static ProgressMark progressMarkFromCursor(Cursor c) {
        ProgressMark p = new ProgressMark();

        int id = c.getColumnIndexOrThrow("_id");
        int presetId = c.getColumnIndexOrThrow("preset_id");
        int caption = c.getColumnIndexOrThrow("caption");
        int ari = c.getColumnIndexOrThrow("ari");
        int modifyTime = c.getColumnIndexOrThrow("modifyTime");

        p._id = c.getLong(id);
        p.preset_id = c.getInt(presetId);
        p.caption = c.getString(caption);
        p.ari = c.getInt(ari);
        p.modifyTime = new Date(c.getInt(modifyTime) * 1000L);

        return p;
    }

    public static ContentValues progressMarkToValues(ProgressMark m) {
        ContentValues values = new ContentValues();

        values.put("preset_id", m.preset_id);
        values.put("caption", m.caption);
        values.put("ari", m.ari);
        // Stored as whole seconds, truncated from milliseconds and narrowed to int.
        values.put("modifyTime", (int) (m.modifyTime.getTime() / 1000L));

        return values;
    }


    /**
     * Runs after a completed sync. It clears all tombstones and marks every remaining row in the
     * three tables as synced, all in one transaction.
     */
    public void markAllSynced() {

        SQLiteDatabase _db = dbHelper.getWritableDatabase();
        _db.beginTransaction();
        String[] tables = {"Marker", "Label", "Marker_Label"};
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_status", 1);
        contentValues.put("need_sync", 0);

        try {
            for (String table : tables) {

                // The tombstones must be deleted before the update; otherwise the update would set
                // them to sync_status 1 and they would reappear as live rows.
                _db.delete(table, "sync_status = ?", new String[]{"0"});
                _db.update(table, contentValues, null, null);
            }
            _db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is only printed and the transaction is not marked successful, so the
            // whole batch rolls back and the method returns normally.
            e.printStackTrace();
        } finally {
            _db.endTransaction();
        }

    }

    /**
     * The pattern from VerseUtils.toLikePattern is placed inside a double-quoted literal in the
     * SQL text. The count leaves out tombstones, and the long result is narrowed to int.
     */
    public int countMarkersAtVerse(int ari) {
        String key = VerseUtils.toLikePattern(ari);
        String sql = "select count(*) from Marker where bcv_array like  \"" + key + "\" and sync_status !=0";
        SQLiteDatabase _db = dbHelper.getReadableDatabase();

        SQLiteStatement sqLiteStatement = _db.compileStatement(sql);
        return ((int) sqLiteStatement.simpleQueryForLong());
    }

    /**
     * Runs in one transaction. The marker's mappings are handled first, then the marker itself,
     * and an exception propagates after endTransaction rolls everything back.
     */
    public void softDeleteMarker(Marker marker) {

        SQLiteDatabase _db = dbHelper.getWritableDatabase();
        _db.beginTransactionNonExclusive();

        ContentValues cv_del = new ContentValues();
        cv_del.put("sync_status", 0);
        cv_del.put("need_sync", 1);

        try {

            //1. 找出flag，将flag中的通通soft-delete
            _db.delete("Marker_Label", "marker_flag=? and sync_status =1 and need_sync = 1", new String[]{marker.flag});

            // The remaining mappings, including ones that are already tombstones, become (0, 1) so
            // the deletion is sent on the next sync.
            _db.update("Marker_Label", cv_del, "marker_flag=? ", new String[]{marker.flag});

            //2.软删除这个
            if (marker.syncStatus == 1 && marker.needSync == 1) //新建且从未同步过,直接delete
            {
                // The choice uses the sync values of the passed object, not of the stored row; a
                // (1, 1) marker is removed, and any other marker becomes a (0, 1) tombstone.
                _db.delete("Marker", "flag=? ", new String[]{String.valueOf(marker.flag)});
            } else //直接软删除
            {
                _db.update("Marker", cv_del, "flag = ?", new String[]{String.valueOf(marker.flag)});
            }

            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }

    /**
     * Works on the id alone, with no transaction and without touching Marker_Label rows, unlike
     * softDeleteMarker.
     */
    public void softDeleteMarkerById(long markerId) {
        SQLiteDatabase _db = dbHelper.getWritableDatabase();


        //从未同步过的新建记录直接删除，其余软删除
        _db.delete("Marker", "_id=? and sync_status =1 and need_sync =1", new String[]{String.valueOf(markerId)});

        ContentValues cv_del = new ContentValues();
        cv_del.put("sync_status", 0);
        cv_del.put("need_sync", 1);
        // If the delete above removed the row, this update matches nothing; otherwise the marker
        // becomes a (0, 1) tombstone.
        _db.update("Marker", cv_del, "_id=?", new String[]{String.valueOf(markerId)});
    }


    /**
     * 根据ID获得标签
     */
    public Label getLabelById(long labelID) {
        // Returns null when no row has this id. Tombstones are not filtered, so a soft-deleted
        // label is still returned.
        Label result = null;
        Cursor cursor = dbHelper.getReadableDatabase().query("Label", null, "_id=?", new String[]{String.valueOf(labelID)}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                result = labelFromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        return result;
    }

    public MVersionDb getVersionByPresetName(String presetName) {
        String query = "select * from Version where preset_name= ? ";
        MVersionDb version = null;
        // Only the first matching row is used. An exception while mapping it is printed and the
        // method returns null.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{presetName});
        try {

            if (cursor.moveToFirst()) {
                version = versionFromCursor(cursor);

            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            cursor.close();
        }

        return version;
    }

    /**
     * 根据ID获得书签
     *
     * @return 指定ID的Marker，不存在的话返回null
     */
    public Marker getMarkerById(long markerID) {
        // Returns the first row found, or null when none matches. Tombstones are not filtered out,
        // and the cursor is closed in finally even on the early return.
        Cursor cursor = dbHelper.getReadableDatabase().query("Marker", null, "_id=?", new String[]{String.valueOf(markerID)}, null, null, null);

        try {
            while (cursor.moveToNext()) {
                return markerFromCursor(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The table name is concatenated into the SQL, and the table must have a flag column. For an
     * empty result, moveToFirst leaves the cursor after the last row, so the list is empty.
     */
    public ArrayList<DeleteSyncModel> getDeletedItems(String tablename) {
        ArrayList<DeleteSyncModel> list_s = new ArrayList<DeleteSyncModel>();
        String sql = "select * from " + tablename + " where sync_status = 0 and need_sync = 1";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DeleteSyncModel delete = DeleteSyncModel.createEmptyDeleteEntry();
                delete.flag = cursor.getString(cursor.getColumnIndexOrThrow("flag"));
                list_s.add(delete);
            }
            cursor.close();
        }

        return list_s;

    }

    /**
     * Tests need_sync alone, so new rows, edited rows and tombstones waiting to be sent all count
     * as pending.
     */
    public boolean hasPendingSync(String tableName) {
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, new String[]{"flag"}, "need_sync=?", new String[]{"1"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }


    public void saveMarker(@NonNull Marker marker) {
        SQLiteDatabase _db = dbHelper.getWritableDatabase();

        // An _id of 0 marks an unsaved marker. In both branches the passed object is changed in
        // place.
        if (marker._id != 0) { //修改
            // 重置同步状态，标记为需要更新到服务器
            if (marker.syncStatus == 1 && marker.needSync == 0) {
                marker.syncStatus = 2;
                marker.needSync = 1;
            }
            _db.update("Marker", markerToValues(marker), "_id=?", new String[]{String.valueOf(marker._id)});

        } else { //插入
            marker.syncStatus = 1;
            marker.needSync = 1;
            // The generated row id is written back to the object, and SQLiteDatabase.insert
            // returns -1 when the insert fails.
            marker._id = _db.insert("Marker", null, markerToValues(marker));
        }
    }


    /**
     * Records one opened version, replacing any row it conflicts with on a unique constraint, then
     * trims the table to the five most recently opened versions.
     */
    public void saveVersionHistory(VersionHistory versionHistory) {
        SQLiteDatabase _db = dbHelper.getWritableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("locale", versionHistory.locale);
        // The id "internal" is stored as Version.intChVersionId, and any other id is stored
        // unchanged.
        vals.put("version_id", versionHistory.getVersionId().equals("internal") ? Version.intChVersionId : versionHistory.getVersionId());
        vals.put("shortName", versionHistory.shortName);
        vals.put("longName", versionHistory.longName);
        vals.put("description", versionHistory.description);
        vals.put("filename", versionHistory.getFileName());
        vals.put("preset_name", versionHistory.getPresetName());
        vals.put("modifyTime", versionHistory.getModifyTime());
        vals.put("version_type", versionHistory.getVersionType());
        vals.put("open_time", versionHistory.getOpenTime());
        _db.insertWithOnConflict("version_history", null, vals, SQLiteDatabase.CONFLICT_REPLACE);

        int numberToDelete = 0;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select count(version_id) from version_history", null);
        if (cursor != null) {
            cursor.moveToFirst();
            numberToDelete = cursor.getInt(0);
            cursor.close();
        }
        // With 7 rows, the subquery skips the 5 newest by open_time and selects the other 2, which
        // are then deleted. The limit is the full count, so every row past the fifth is covered.
        if (numberToDelete > 5) {
            String sql = "delete from version_history where version_id in (select version_id from version_history order by open_time desc limit " + numberToDelete + " offset 5)";
            dbHelper.getWritableDatabase().execSQL(sql);
        }

    }

    /**
     * 获取指定Marker上的标签
     */
    public ArrayList getLabelsForMarker(Marker marker) {

        ArrayList<Label> list = new ArrayList<Label>();

        // Labels are joined through flag strings. Only live mappings count, but the Label rows
        // themselves are not checked for sync_status. Results are ordered by label_order.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select Label.* from Label, Marker_Label where Marker_Label.label_flag = Label.flag and Marker_Label.marker_flag=?  and  Marker_Label.sync_status != 0 order by Label.label_order asc", new String[]{marker.flag});

        try {
            //循环得到满足条件的标签列表
            while (cursor.moveToNext()) {
                list.add(labelFromCursor(cursor));
            }
        } finally {
            //关闭游标
            cursor.close();
        }

        return list;

    }

    /**
     * The labels with the given flags, in the order of the flags; a flag with no live label is skipped.
     */
    public List<Label> getLabelsForFlags(List<String> flags) {
        // One query runs per flag. If several live labels share a flag, only the first row
        // returned is used.
        ArrayList<Label> list = new ArrayList<Label>();
        for (String flag : flags) {
            Cursor cursor = dbHelper.getReadableDatabase().query("Label", null, "flag=? and sync_status != 0", new String[]{flag}, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    list.add(labelFromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The live labels whose names start with the given name, such as "Name", "Name 1", "Name 2".
     */
    public List<Label> getLabelsByLikeNameExceptNoSynced(String name) {
        ArrayList<Label> list = new ArrayList<Label>();
        // The name is used as a LIKE prefix, so any % or _ in it act as wildcards, and SQLite's
        // default LIKE ignores ASCII case.
        Cursor cursor = dbHelper.getReadableDatabase().query("Label", null, "name like ? and sync_status != 0", new String[]{name + "%"}, null, null, "label_order asc");
        try {
            while (cursor.moveToNext()) {
                list.add(labelFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 获取指定Marker上的标签关联
     */
    public ArrayList getMarkerLabelsForMarker(Marker marker) {

        // Only live mappings are returned, matched by the marker's flag.
        ArrayList<Marker_Label> list = new ArrayList<Marker_Label>();

        Cursor cursor = dbHelper.getReadableDatabase().query("Marker_Label", null, "marker_flag=? and sync_status != 0", SelectionArgs.of(marker.flag), null, null, null);

        try {
            //循环得到满足条件的标签关联列表
            while (cursor.moveToNext()) {
                list.add(markerLabelFromCursor(cursor));
            }
        } finally {
            //关闭游标
            cursor.close();
        }

        return list;

    }

    /**
     * 查询指定类型和标签的记录
     *
     * @param kind     {@link Marker.Kind}: 查询类型
     * @param labelIds 标签
     * @return 满足kind和labels条件的记录
     */
    public ArrayList queryMarkers(Marker.Kind kind, ArrayList<Integer> labelIds) {
        // All results are live markers of the given kind, newest first within each query.
        SQLiteDatabase _db = dbHelper.getReadableDatabase();

        String orderby = "time desc";

        ArrayList<Marker> models = new ArrayList<>();

        // Only the first id is tested for 0. A null list, an empty list or a leading 0 means no
        // label filter.
        if (labelIds == null || labelIds.isEmpty() || labelIds.get(0) == 0) //不筛选标签的情况
        {
            Cursor c = _db.query("Marker", null, "kind=? and sync_status !=0", new String[]{String.valueOf(kind.code)}, null, null, orderby);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        models.add(markerFromCursor(c));

                    }
                } finally {
                    c.close();
                }

            }

        } else {
            //1.0 如果用户标签为无
            StringBuilder labelCondition = new StringBuilder();
            List<String> labelArgs = new ArrayList<>();
            labelArgs.add(String.valueOf(kind.code));

            for (int i = 0; i < labelIds.size(); i++) {
                // An id of -1 immediately appends the markers that have no live mapping at all.
                // Those markers come before the label-filtered results, with no merge or re-sort
                // between the two groups.
                if (labelIds.get(i) == -1) {
                    String query = "select Marker.* from Marker where Marker.kind=? and Marker.sync_status!=0 " +
                            " and Marker.flag not in (select distinct marker_flag from Marker_Label where sync_status!=0 ) order by Marker." + orderby;


                    Cursor c = _db.rawQuery(query, new String[]{String.valueOf(kind.code)});
                    if (c != null) {
                        try {
                            while (c.moveToNext()) {

                                models.add(markerFromCursor(c));

                            }
                        } finally {
                            c.close();
                        }

                    }
                } else {
                    if (labelCondition.length() == 0) {
                        labelCondition.append("?");
                    } else {
                        labelCondition.append(",?");
                    }
                    // Each other id is turned into its label flag through getLabelById. The flags
                    // follow the kind code in labelArgs, matching the "kind=?" placeholder that
                    // precedes the IN list. For [-1, 4, 7] the condition is "?,?" with the flags
                    // of labels 4 and 7.
                    labelArgs.add(String.valueOf(getLabelById(labelIds.get(i)).flag));
                }
            }

            //2.0 如果用标签
            if (labelCondition.length() != 0) {
                // distinct keeps a marker with two selected labels from appearing twice.
                String rawSql = "select distinct Marker.* from Marker, Marker_Label where kind=? and Marker.sync_status!=0 " +
                        " and Marker.flag = Marker_Label.marker_flag and Marker_Label.sync_status !=0 " +
                        " and Marker_Label.label_flag in (" + labelCondition.toString() + ") order by Marker." + orderby;
                Cursor c = _db.rawQuery(rawSql, labelArgs.toArray(new String[0]));
                try {
                    while (c.moveToNext()) {
                        models.add(markerFromCursor(c));

                    }
                } finally {

                    c.close();
                }

            }
        }
        return models;
    }

    /**
     * 查询指定经文和类型的记录
     *
     * @param ari  圣经ari
     * @param kind {@link Marker.Kind}: 查询类型
     * @return 满足ari和kind条件的记录
     */
    public ArrayList queryMarkersByVerse(int ari, Marker.Kind kind) {
        // The key from VerseUtils.formatKey is wrapped in % on both sides inside a double-quoted
        // literal, so any bcv_array containing it matches.
        String like = VerseUtils.formatKey(ari);

        String query = "bcv_array like \"%" + like + "%\" and kind=? and sync_status !=0";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("Marker", null, query, SelectionArgs.of(Integer.valueOf(kind.code)), null, null, "time desc", null);

        ArrayList<Marker> list = null;

        try {
            //循环得到满足条件的记录列表
            list = new ArrayList<>();

            while (c.moveToNext()) {

                Marker m = markerFromCursor(c);

                list.add(m);
            }
        } finally {
            //关闭游标
            c.close();
        }

        // The returned list is empty, not null, when nothing matches.
        return list;

    }

    /**
     * 获取一段经文的书签，笔记，划线情况
     *
     * @param ari              圣经ari
     * @param verseMark        书签统计
     * @param verseNotemark    笔记统计
     * @param verseHighlighted 划线统计
     */
    public void loadVerseMarks(final int ari, final int verseMark[], final int verseNotemark[], final HighlightColor verseHighlighted[]) {
        // Fills the caller's arrays, indexed by verse minus one. The method only increments counts
        // and assigns colours, so the arrays must be sized and cleared beforehand.
        // verseHighlighted must be at least as long as verseMark, whose length bounds every index.
        String query = "select * from Marker where bcv_array like \""
                + VerseUtils.toLikePattern(ari) + "\" and sync_status !=0 order by time";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        try {
            int iKind = c.getColumnIndexOrThrow("kind");
            int iBcvArray = c.getColumnIndexOrThrow("bcv_array");
            int iCaption = c.getColumnIndexOrThrow("caption");
            String bcvPrefix = VerseUtils.formatShortKey(ari);
            //循环得到满足条件的记录列表
            while (c.moveToNext()) {
                ArrayList<String> bcvs = VerseUtils.splitPipes(c.getString(iBcvArray));
                int kind = c.getInt(iKind);
                // 255 marks that no entry of this row falls in the requested chapter.
                int lowestVerse = 255;

                for (String bcv : bcvs) {
                    // 只更新指定章节的ari
                    String bcvChapter = bcv.substring(0, bcv.lastIndexOf(":"));
                    if (!bcvChapter.equals(bcvPrefix)) continue;

                    int verse = Integer.parseInt(bcv.substring(bcv.lastIndexOf(":") + 1, bcv.length()));
                    if (verse < lowestVerse) {
                        lowestVerse = verse;
                    }
                    if (verse - 1 >= verseMark.length) continue;

                    // A highlight colours every in-range verse it covers. For entries on verses 3,
                    // 4 and 5 of this chapter, indexes 2, 3 and 4 get the parsed caption colour.
                    if (kind == Marker.Kind.highlight.code) {
                        verseHighlighted[verse - 1] = ColorParser.parse(c.getString(iCaption));
                    }
                }
                // 书签和笔记只计入该记录在本章中最小的节
                if (lowestVerse != 255) {
                    // This continue skips the rest of the row, so a lowest verse past the array
                    // length is counted nowhere.
                    if (lowestVerse - 1 >= verseMark.length) continue;
                    if (kind == Marker.Kind.bookmark.code) {
                        verseMark[lowestVerse - 1]++;
                    } else if (kind == Marker.Kind.note.code) {
                        verseNotemark[lowestVerse - 1]++;
                    }
                }
            }
        } finally {
            //关闭游标
            for (int i = 0; i < verseMark.length; i++) {
                int m = verseMark[i];
                int n = verseNotemark[i];
            }
            c.close();
        }
    }


    /**
     * All deletions run before all inserts in one transaction, so a flag that is both deleted and
     * re-sent ends up present. Any exception rolls back the whole batch, is logged and is rethrown.
     */
    public void applyServerChanges(List<DeleteSyncModel> del_marker, List<DeleteSyncModel> del_label, List<DeleteSyncModel> del_mapping, List<MarkerSyncModel> new_markers, List<Label> new_label, List<Marker_Label> new_mapping) {
        // Null or empty lists are skipped. Each deletion matches by flag, and each insert replaces
        // any row it conflicts with on a unique constraint.
        SQLiteDatabase _db = dbHelper.getWritableDatabase();
        _db.beginTransaction();
        try {
            if (del_marker != null && del_marker.size() > 0) {
                for (DeleteSyncModel deleteSyncModel : del_marker) {
                    _db.delete("Marker", "flag = ?", new String[]{deleteSyncModel.flag});
                }

            }

            if ((del_label != null && del_label.size() > 0)) {
                for (DeleteSyncModel deleteSyncModel : del_label) {
                    _db.delete("Label", "flag = ?", new String[]{deleteSyncModel.flag});
                }

            }
            if ((del_mapping != null && del_mapping.size() > 0)) {
                for (DeleteSyncModel deleteSyncModel : del_mapping) {
                    _db.delete("Marker_Label", "flag = ?", new String[]{deleteSyncModel.flag});
                }

            }

            // Marker rows are built by markerSyncToValues, which rewrites verse prefixes and
            // stores them as (1, 0).
            if (new_markers != null && new_markers.size() > 0) {
                for (MarkerSyncModel m : new_markers) {
                    _db.insertWithOnConflict("Marker", null, markerSyncToValues(m), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            // Only flag, name and label_order are taken from the server label. Its sync fields are
            // ignored and set to (1, 0).
            if (new_label != null && new_label.size() > 0) {
                for (Label l : new_label) {
                    ContentValues values = new ContentValues();

                    values.put("flag", l.flag);
                    values.put("name", l.name);
                    values.put("label_order", l.labelOrder);
                    values.put("sync_status", 1);
                    values.put("need_sync", 0);

                    _db.insertWithOnConflict("Label", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                }
            }

            // Mappings keep their flags and are stored as synced (1, 0), like the labels.
            if (new_mapping != null && new_mapping.size() > 0) {
                for (Marker_Label m : new_mapping) {
                    ContentValues values = new ContentValues();
                    values.put("flag", m.flag);
                    values.put("marker_flag", m.markerFlag);
                    values.put("label_flag", m.labelFlag);
                    values.put("sync_status", 1);
                    values.put("need_sync", 0);
                    _db.insertWithOnConflict("Marker_Label", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            _db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is wrapped in a RuntimeException, so callers need not declare it.
            throw new RuntimeException(e);
        } finally {
            _db.endTransaction();
        }
    }
}
