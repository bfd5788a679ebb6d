/*
 * Reads and deletes rows of the UserMessage table with raw SQL on the SQLite helper behind
 * getDb(), and always filters them by the current language. queryMessages builds its filter from
 * the user status and the device id, maps each cursor row to a UserMessage, and reports emptiness
 * through emptyListener. deleteMessage removes one row, re-runs the query to refresh that report,
 * and appends the id to a per-language list in preferences.
 */
package app.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.blankj.utilcode.util.DeviceUtils
import org.zalrivan.easybible.api.entity.UserMessage
import org.zalrivan.easybible.app.AppConfig.getDb
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.fcm.FcmPreferences
import org.zalrivan.easybible.util.AskPreferences
import org.zalrivan.easybible.view.LanguageUtils

class UserMessageRepository {
    /**
     * Set by the caller; queryMessages invokes it at the end of every call with whether the result
     * was empty.
     */
    var emptyListener: ((isEmpty: Boolean) -> Unit)? = null

    fun queryMessages(userId: String?): ArrayList<UserMessage> {
        val selectionArgs = ArrayList<String>()
        var sql = "select * from UserMessage where lan=? "
        selectionArgs.add("${LanguageUtils.getLanguage()}")
        // When getUserStatus returns 1, the result keeps rows addressed to userId or to this
        // device id, plus every type 0 row; a null userId is bound as the text "null".
        if (UserContext.getInstance().getUserStatus() == 1) {
            sql += " and (user_id=? or user_id=? or type = 0)"
            selectionArgs.add("$userId")
            selectionArgs.add("${DeviceUtils.getUniqueDeviceId()}")
        } else {
            // SQL gives AND a higher precedence than OR, so this clause reads user_id = device OR
            // (user_id != device AND type = 0).
            val deviceUserId = DeviceUtils.getUniqueDeviceId()
            sql += " and (user_id=? " +
                    "or user_id!=? and type = 0 )"
            selectionArgs.add("$deviceUserId")
            selectionArgs.add("$deviceUserId")
        }
        // Highest id first.
        sql += " ORDER BY id DESC "

        val readableDatabase = getDb().helper.readableDatabase

        // The ? marks bind in the order the arguments were added: the language first, then the two
        // ids.
        val cursor = readableDatabase.rawQuery(sql, selectionArgs.toTypedArray())

        val datas = ArrayList<UserMessage>()
        while (cursor.moveToNext()) {
            val userMessage = UserMessage()
            userMessage.id = cursor.getInt(cursor.getColumnIndex("id"))
            userMessage.title = cursor.getString(cursor.getColumnIndex("title"))
            userMessage.message = cursor.getString(cursor.getColumnIndex("message"))
            userMessage.type = cursor.getInt(cursor.getColumnIndex("type"))
            userMessage.userId = cursor.getString(cursor.getColumnIndex("user_id"))
            userMessage.time = cursor.getString(cursor.getColumnIndex("time"))
            userMessage.lan = cursor.getString(cursor.getColumnIndex("lan"))
            userMessage.status = cursor.getInt(cursor.getColumnIndex("status"))
            datas.add(userMessage)
        }
        cursor.close()

        emptyListener?.invoke(datas.isEmpty())
        return datas
    }


    /**
     * Succeeds when delete returns anything but -1; delete returns the number of rows removed, so
     * an id with no matching row gives 0 and still returns true.
     */
    fun deleteMessage(id: Int): Boolean {
        val lan = LanguageUtils.getLanguage()
        val result =
            MessageDbHelper.getWritableDb().delete(
                "UserMessage", "id = ? and lan=?",
                arrayOf("$id", lan)
            )

        // Re-queries with the current user id so the listener learns whether the list is now
        // empty.
        emptyListener?.invoke(queryMessages(UserContext.getInstance().getUserId()).isEmpty())

        // Remember the deleted id per language; the list is restarted once it holds 99 ids
        val preferences: AskPreferences = FcmPreferences.store
        val idString = id.toString()
        val deletedIds = preferences.getListString("delete_msg_ids_" + LanguageUtils.getLanguage())
        // With 99 ids already stored, the list is cleared and holds only the new id, even when
        // that id was already present; below 99, an id already in the list is not added again.
        if (deletedIds.size >= 99) {
            deletedIds.clear()
            deletedIds.add(idString)
        } else if (!deletedIds.contains(idString)) {
            deletedIds.add(idString)
        }
        preferences.putListString("delete_msg_ids_" + LanguageUtils.getLanguage(), deletedIds)
        return result != -1
    }

    /**
     * Named MessageDbHelper, so deleteMessage can call MessageDbHelper.getWritableDb().
     */
    companion object MessageDbHelper {

        fun getWritableDb(): SQLiteDatabase {
            return getDb().helper.writableDatabase
        }

        /**
         * Uses the same column names that queryMessages reads back, so a row written with these
         * values maps back to equal fields.
         */
        fun toContentValues(userMessage: UserMessage): ContentValues {
            val cv = ContentValues()
            cv.put("id", userMessage.id)
            cv.put("title", userMessage.title)
            cv.put("message", userMessage.message)
            cv.put("type", userMessage.type)
            cv.put("user_id", userMessage.userId)
            cv.put("time", userMessage.time)
            cv.put("lan", userMessage.lan)
            cv.put("status", userMessage.status)
            return cv
        }
    }

}
