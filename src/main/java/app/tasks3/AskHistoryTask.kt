/*
 * A Runnable whose kind selects one of three jobs on an untyped target: kind 0 finishes a delayed
 * show of a loading indicator, kind 1 asks a web view to run a playVideo script, and any other
 * kind clears the ask history for the current language. The history branch reads the matching id
 * and user_id rows through Room, deletes those rows in a transaction, then hands the read list to
 * a background task, so the read must finish before the delete. Each branch casts the target, so
 * its runtime type must match the kind.
 */
package app.tasks3

import android.database.Cursor
import android.view.View
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.indicators.LoadingIndicatorView
import android.webkit.WebView
import app.ask.AskHistoryDaoImpl
import app.ask.AskRepository2
import app.ask.AskUserDecrementBatchTask
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.ask.entity.AskId
import org.zalrivan.easybible.view.LanguageUtils

class AskHistoryTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target as LoadingIndicatorView) {
                    // Clearing the posted flag lets a later show request post again; the view is
                    // made visible only if no dismiss happened while this task waited.
                    mPostedShow = false
                    if (!mDismissed) {
                        mStartTime = System.currentTimeMillis()
                        visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                with(target as WebView) {
                    loadUrl("javascript:playVideo()")
                }
            }
            else -> {
                with(target as AskRepository2) {
                    // Rows are matched by the current language; it is read again before
                    // the delete, so both steps use the same key only if it stays unchanged
                    // between calls.
                    val typeArguments: String = LanguageUtils.getLanguage()
                    val historyDaoImpl = historyDao as AskHistoryDaoImpl
                    // The pooled query takes one bind argument and must be released, which the
                    // finally block below does even when reading the cursor throws.
                    val query = RoomSQLiteQuery.acquire("SELECT id,user_id FROM ask_history WHERE lan = ?", 1)
                    query.bindString(1, typeArguments)
                    val db: RoomDatabase = historyDaoImpl.database
                    db.assertNotSuspendingTransaction()
                    val cursor: Cursor = DBUtil.query(db, query, false, null)
                    val httpContentType: ArrayList<AskId> = try {
                        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
                        // Sized to the row count up front; an empty result gives an empty list,
                        // and the batch task below is still queued with it.
                        val askIds = ArrayList<AskId>(cursor.count)
                        while (cursor.moveToNext()) {
                            val askId = AskId()
                            askId.id = cursor.getInt(idIndex)
                            askId.userId = cursor.getString(userIdIndex)
                            askIds.add(askId)
                        }
                        askIds
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    val parameters: String = LanguageUtils.getLanguage()
                    db.assertNotSuspendingTransaction()
                    val deleteByLan: SharedSQLiteStatement = historyDaoImpl.deleteAdapter
                    val statement: SupportSQLiteStatement = deleteByLan.acquire()
                    statement.bindString(1, parameters)
                    // The delete commits only if executeUpdateDelete returns without throwing, and
                    // the shared statement goes back to its adapter in either case.
                    db.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                        deleteByLan.release(statement)
                    }
                    val campaignName = pendingDao
                    // Queued after the delete, with the ids captured beforehand, because the rows
                    // are no longer in the table once the delete has run.
                    BackgroundExecutor.getInstance().executor.execute(AskUserDecrementBatchTask(campaignName, httpContentType))
                }
            }
        }
    }
}
