/*
 * Keeps the viewed-verse history table small and offers small bit-packing and file helpers.
 * trimHistory first counts the rows of view_bible_history with a pooled Room query. Only when
 * there are more than 10 rows does it run the statement from readingHistoryDao, with that count
 * bound, inside a transaction. The DAO passed in must also be an AskDaoHolder, because the
 * database and readingHistoryDao are reached through that cast.
 */
package app.analytics

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.File
import app.dao.AskDaoHolder
import app.dao.ViewBibleHistoryDao

@Suppress("DeferredResultUnused")
class HistoryTrimmer {

    companion object {

        @JvmField
        val instance = HistoryTrimmer()

        @JvmField
        val fallbackInstance = HistoryTrimmer()

        @JvmStatic
        fun trimHistory(dao: ViewBibleHistoryDao) {
            var countNum = 0

            // count(bcv) skips rows whose bcv is null, and an empty cursor is treated as 0 below.
            val statement = RoomSQLiteQuery.acquire("select count(bcv) from view_bible_history", 0)
            val _db = dao as AskDaoHolder
            _db.database.assertNotSuspendingTransaction()
            val _cursor = DBUtil.query(_db.database, statement, false, null)
            try {
                countNum = if (_cursor.moveToFirst()) {
                    val _tmp = _cursor.getInt(0)
                    _tmp
                } else {
                    0
                }
            } finally {
                _cursor.close()
                statement.release()
            }

            if (countNum > 10) {
                _db.database.assertNotSuspendingTransaction()
                val _stmt: SupportSQLiteStatement = _db.readingHistoryDao.acquire()
                var _argIndex: Int = 1
                val `_tmp_1`: Int = countNum
                // The row count is bound as the statement's only argument, at index 1.
                _stmt.bindLong(_argIndex, `_tmp_1`.toLong())
                _db.database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    // The transaction is marked successful only after the update returns; if the
                    // update throws, endTransaction rolls the work back.
                    _db.database.setTransactionSuccessful()
                } finally {
                    _db.database.endTransaction()
                    _db.readingHistoryDao.release(_stmt)
                }
            }
        }

        @JvmStatic
        fun packRgb(r: Int, g: Int, b: Int): Int = (r and 0xFF shl 16) or (g and 0xFF shl 8) or (b and 0xFF)

        @JvmStatic
        fun getGreen(colour: Int) = colour and 0xff00 shr 8

        /** The chapter of a verse address (ari = book << 16 | chapter << 8 | verse). */
        @JvmStatic
        fun toChapter(ari: Int): Int = getGreen(ari)

        /** Appends [text] to [file], creating it when missing. */
        @JvmStatic
        fun appendText(file: File, text: String) = file.appendText(text)
    }
}
