/*
 * Static helpers over a SQLite table named collection, reached through the app's shared database
 * helper. The table holds saved posts per language with two sync flags. Rows are matched either by
 * id plus the current language or by flag. sync_status and need_sync together track state: a save
 * turns a pending pair (0, 1) into (1, 0), a delete either removes the row or marks it (0, 1), and
 * applied sync results are stored as (1, 0). Listings skip rows with sync_status 0, so rows marked
 * for deletion stay hidden until applySyncResults or markAllSynced removes them.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.zalrivan.easybible.api.entity.CollectionInfo;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.user.sync.syncModel.CollectionUploadModel;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.view.LanguageUtils;

public final class CollectionDao {
    /**
     * Maps every stored column, id included, to its key, so the values fit insertWithOnConflict
     * with REPLACE.
     */
    public static ContentValues toContentValues(CollectionInfo collection) {
        ContentValues values = new ContentValues();

        values.put("id", collection.getId());
        values.put("duration", collection.getDuration());
        values.put("date", collection.getDate());
        values.put("modify_date", collection.getModifyDate());
        values.put("title", collection.getTitle());
        values.put("type", collection.getType());
        values.put("url", collection.getUrl());
        values.put("image_md", collection.getImageMd());
        values.put("image_hd", collection.getImageHd());
        values.put("image_ld", collection.getImageLd());
        values.put("language", collection.getLanguage());
        values.put("status", collection.getStatus());
        values.put("sync_status", collection.getSync_status());
        values.put("need_sync", collection.getNeed_sync());
        values.put("flag", collection.getFlag());

        return values;
    }

    /**
     * The lookup uses id and the current language; when no row matches, findById leaves the flag
     * empty, and the emptiness check below then skips both branches.
     */
    public static void deleteOrFlagForSync(int collectionId) {
        SQLiteDatabase db = writableDatabase();
        db.beginTransaction();

        CollectionInfo collectionInfo = findById(collectionId);
        // From here on, rows are addressed by flag, not id, so every row sharing that flag is
        // affected.
        if (!TextUtils.isEmpty(collectionInfo.getFlag())) {
            // A row with need_sync 1 and sync_status 1 is deleted outright; any other pair, for
            // example sync_status 1 with need_sync 0, becomes (0, 1) so the removal can be sent
            // later.
            if (collectionInfo.getNeed_sync() == 1
                    && collectionInfo.getSync_status() == 1) {
                db.delete("collection", "flag=? ", new String[]{collectionInfo.getFlag()});
            } else {
                ContentValues c = new ContentValues();
                c.put("sync_status", 0);
                c.put("need_sync", 1);
                db.update("collection", c, "flag=? ", new String[]{collectionInfo.getFlag()});
            }

            // Only a non-empty flag marks the transaction successful; otherwise endTransaction
            // closes it with nothing committed.
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }

    /**
     * Groups the current language's visible rows into lists under the keys article and video; both
     * keys are always present, with empty lists when there are no rows.
     */
    public static HashMap getHomeCollections() {
        HashMap map = new HashMap();
        Cursor cursor = queryCollectionsForLanguage();

        ArrayList articles = new ArrayList();
        ArrayList videos = new ArrayList();

        if (cursor.getCount() > 0) {
            // Initialise columns only once
            cursor.moveToFirst();
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int statusColumn = cursor.getColumnIndexOrThrow("status");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int durationColumn = cursor.getColumnIndexOrThrow("duration");
            int dateColumn = cursor.getColumnIndexOrThrow("date");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int urlColumn = cursor.getColumnIndexOrThrow("url");
            int imageMdColumn = cursor.getColumnIndexOrThrow("image_md");
            int imageHdColumn = cursor.getColumnIndexOrThrow("image_hd");
            int imageLdColumn = cursor.getColumnIndexOrThrow("image_ld");

            // Walks from the first row until past the last, in the query's flag-descending order.
            while (!cursor.isAfterLast()) {
                ModeHomeData.PostListBean postListBean = new ModeHomeData.PostListBean();
                ModeHomeData.PostListBean.ImageBean imageBean = new ModeHomeData.PostListBean.ImageBean();
                postListBean.setId(cursor.getInt(idColumn));
                postListBean.setStatus(cursor.getInt(statusColumn));
                postListBean.setDuration(cursor.getInt(durationColumn));
                postListBean.setDate(cursor.getLong(dateColumn));
                postListBean.setTitle(cursor.getString(titleColumn));
                postListBean.setType(cursor.getString(typeColumn));
                postListBean.setUrl(cursor.getString(urlColumn));
                imageBean.setMd(cursor.getString(imageMdColumn));
                imageBean.setHd(cursor.getString(imageHdColumn));
                imageBean.setLd(cursor.getString(imageLdColumn));
                postListBean.setImage(imageBean);

                // The match is exact and case-sensitive: only the type "video" goes to videos, and
                // every other type becomes an article; a null type throws here.
                if (postListBean.getType().equals("video")) {
                    videos.add(postListBean);
                } else {
                    articles.add(postListBean);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        map.put("article", articles);
        map.put("video", videos);

        return map;

    }

    /**
     * Returns a fresh CollectionInfo even when nothing matches; callers detect the miss by the
     * empty flag rather than by null.
     */
    public static CollectionInfo findById(int id) {
        String select = "id=? and language=?";
        String[] args = new String[]{String.valueOf(id), LanguageUtils.getLanguage()};

        Cursor cursor = readableDatabase().query("collection",
                                                 null,
                                                 select,
                                                 args,
                                                 null,
                                                 null,
                                                 null);

        CollectionInfo collectionInfo = CollectionInfo.createNewCollectionInfo();
        if (cursor.moveToFirst()) {
            collectionInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            collectionInfo.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));
            collectionInfo.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            collectionInfo.setModifyDate(cursor.getLong(cursor.getColumnIndexOrThrow("modify_date")));
            collectionInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            collectionInfo.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            collectionInfo.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            collectionInfo.setImageHd(cursor.getString(cursor.getColumnIndexOrThrow("image_hd")));
            collectionInfo.setImageLd(cursor.getString(cursor.getColumnIndexOrThrow("image_ld")));
            collectionInfo.setImageMd(cursor.getString(cursor.getColumnIndexOrThrow("image_md")));
            collectionInfo.setSync_status(cursor.getInt(cursor.getColumnIndexOrThrow("sync_status")));
            collectionInfo.setNeed_sync(cursor.getInt(cursor.getColumnIndexOrThrow("need_sync")));
            collectionInfo.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));
            collectionInfo.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        } else {
            collectionInfo.setFlag("");
        }

        cursor.close();
        return collectionInfo;
    }

    /**
     * Collects only the id, date and flag of rows that are visible (sync_status not 0) and still
     * need sync; a null cursor yields an empty list.
     */
    public static ArrayList getPendingUploads() {
        ArrayList<CollectionUploadModel> uploads = new ArrayList();
        Cursor cursor = readableDatabase().rawQuery(
                "select * from collection where sync_status!=0 and need_sync=1", null);

        if (cursor != null) {
            // On an empty result, isAfterLast is already true, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CollectionUploadModel uploadModel =
                        CollectionUploadModel.createEmptyCollectionUploadModel();
                uploadModel.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                uploadModel.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                uploadModel.flag = cursor.getString(cursor.getColumnIndexOrThrow("flag"));
                uploads.add(uploadModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return uploads;
    }

    /**
     * Resolved from AppConfig's preference store on every call, so this class caches no database
     * handle.
     */
    public static SQLiteDatabase readableDatabase() {
        return AppConfig.getPreferenceStore().dbHelper.getReadableDatabase();
    }

    public static SQLiteDatabase writableDatabase() {
        return AppConfig.getPreferenceStore().dbHelper.getWritableDatabase();
    }

    /**
     * Counts rows with need_sync 1 regardless of sync_status or language, fetching only the flag
     * column.
     */
    public static boolean hasPendingSync() {
        String columns[] = {"flag"};
        String selector = "need_sync=?";
        String selectorArgs[] = {"1"};

        Cursor cursor = readableDatabase().query("collection",
                                                 columns,
                                                 selector,
                                                 selectorArgs,
                                                 null,
                                                 null,
                                                 null);
        int rowCount = cursor.getCount();
        cursor.close();

        return rowCount > 0;
    }

    /**
     * Mutates the passed object: status becomes 1, and a pending (0, 1) pair flips to (1, 0)
     * before the write. For example, an item earlier marked for deletion and then saved again is
     * stored as synced. CONFLICT_REPLACE replaces any row that conflicts on a key.
     */
    public static void saveCollection(CollectionInfo collectionInfo) {
        collectionInfo.setStatus(1);

        if (collectionInfo.getSync_status() == 0
                && collectionInfo.getNeed_sync() == 1) {
            collectionInfo.setSync_status(1);
            collectionInfo.setNeed_sync(0);
        }

        writableDatabase().insertWithOnConflict("collection",
                                                null,
                                                toContentValues(collectionInfo),
                                                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the current language's visible rows (sync_status not 0), ordered by flag descending;
     * the caller owns the returned cursor and must close it.
     */
    public static Cursor queryCollectionsForLanguage() {
        String select = "language=? and sync_status!=?";
        String[] args = new String[]{LanguageUtils.getLanguage(), "0"};

        return readableDatabase().query("collection",
                                        null,
                                        select,
                                        args,
                                        null,
                                        null,
                                        "flag desc");

    }

    /**
     * With status 1, all descriptive columns are refreshed and language is reset to the current
     * one; for any other status only id and status change, so for example status 0 leaves title
     * and images as stored.
     */
    public static void updateCollection(CollectionInfo collectionInfo) {
        ContentValues cv = new ContentValues();

        if (collectionInfo.getStatus() == 1) {
            cv.put("duration", collectionInfo.getDuration());
            cv.put("date", collectionInfo.getDate());
            cv.put("modify_date", collectionInfo.getModifyDate());
            cv.put("title", collectionInfo.getTitle());
            cv.put("type", collectionInfo.getType());
            cv.put("url", collectionInfo.getUrl());
            cv.put("image_md", collectionInfo.getImageMd());
            cv.put("image_hd", collectionInfo.getImageHd());
            cv.put("image_ld", collectionInfo.getImageLd());
            cv.put("language", LanguageUtils.getLanguage());
        }
        cv.put("id", collectionInfo.getId());
        cv.put("status", collectionInfo.getStatus());

        // Matches on id and the current language, so a row stored under another language is
        // untouched.
        String where = "id=? and language=?";
        String[] whereArgs = new String[]{
                String.valueOf(collectionInfo.getId()), LanguageUtils.getLanguage()
        };
        writableDatabase().update("collection", cv, where, whereArgs);
    }

    /**
     * Deletions by flag run first, then each updated item is written as (sync_status 1, need_sync
     * 0), all in one transaction. A null or empty list skips its step. Any exception, including a
     * ClassCastException from a wrong element type, is printed and the transaction rolls back, so
     * a partial batch never persists.
     */
    public static void applySyncResults(List deleteItems, List updateItems) {
        SQLiteDatabase db = writableDatabase();
        db.beginTransaction();

        try {
            if (deleteItems != null && deleteItems.size() > 0) {
                String where = "flag = ?";

                for (Object obj : deleteItems) {
                    DeleteSyncModel model = (DeleteSyncModel) obj;
                    String whereArgs[] = {model.flag};
                    db.delete("collection", where, whereArgs);
                }
            }

            if (updateItems != null&& updateItems.size() > 0) {
                for (Object obj : updateItems) {
                    CollectionInfo collectionInfo = (CollectionInfo) obj;
                    ContentValues values = toContentValues(collectionInfo);
                    values.put("sync_status", 1);
                    values.put("need_sync", 0);

                    db.insertWithOnConflict("collection",
                                            null,
                                            values,
                                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs without a transaction. Rows with sync_status 0 are deleted first, then every remaining
     * row is set to (1, 0); reversing the order would turn rows pending deletion into synced ones.
     * An exception is only printed.
     */
    public static void markAllSynced() {
        SQLiteDatabase db = writableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        cv.put("need_sync", 0);

        try {
            db.delete("collection", "sync_status = ?", new String[]{"0"});
            db.update("collection", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
