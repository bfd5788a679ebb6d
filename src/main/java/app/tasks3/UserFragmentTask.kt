/*
 * A Runnable that picks one of three jobs by kind: finishing a delayed hide of a loading
 * indicator, clearing the ask collection, or fitting the survey title on a user screen. The
 * collection branch reads the user_id of rows whose status is not 2, queues a background task with
 * that list, then deletes every row in a transaction. The survey branch measures the container,
 * shrinks the title text in 2-dip steps toward the height left under the description, and posts a
 * follow-up task with that height.
 */
package app.tasks3

import android.database.Cursor
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.analytics.ViewUtils
import app.ask.AskCollectionDaoImpl
import app.ask.AskRepository
import app.ask.AskUserDecrementBatchTask
import carbon.widget.ConstraintLayout
import com.indicators.LoadingIndicatorView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.ask.entity.AskId
import org.zalrivan.easybible.user.SurveyTitleMaxLinesTask
import org.zalrivan.easybible.user.UserFragment

class UserFragmentTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target as LoadingIndicatorView) {
                    mPostedHide = false
                    mStartTime = -1L
                    visibility = View.GONE
                }
            }
            1 -> {
                with(target as AskRepository) {
                    val def = askCollectionDao as AskCollectionDaoImpl
                    val mPendingDao = userManager
                    // The query takes no bind arguments; rows with status 2 are left out of the
                    // list passed on, though the delete below removes all rows.
                    val query = RoomSQLiteQuery.acquire("SELECT user_id FROM ask_collection WHERE status != 2", 0)
                    val db: RoomDatabase = def.__db
                    db.assertNotSuspendingTransaction()
                    val cursor: Cursor = DBUtil.query(db, query, false, null)
                    val containerPd: ArrayList<AskId> = try {
                        // Only userId is filled in on each AskId; the id column is not selected.
                        val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
                        val users = ArrayList<AskId>(cursor.count)
                        while (cursor.moveToNext()) {
                            val userId = AskId()
                            userId.userId = cursor.getString(userIdIndex)
                            users.add(userId)
                        }
                        users
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    // Queued before the delete runs, so the task works from the list read above
                    // rather than from the table.
                    BackgroundExecutor.getInstance().executor.execute(AskUserDecrementBatchTask(mPendingDao, containerPd))
                    db.assertNotSuspendingTransaction()
                    val deleteAll: SharedSQLiteStatement = def.__preparedStmtOfDeleteAll
                    val statement: SupportSQLiteStatement = deleteAll.acquire()
                    // The delete commits only if executeUpdateDelete returns without throwing; the
                    // shared statement is released either way.
                    db.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                        deleteAll.release(statement)
                    }
                }
            }
            else -> {
                with(target as UserFragment) {
                    // Both views must be present, otherwise nothing in the layout is changed.
                    if (findCachedViewById(R.id.container_survey) != null && findCachedViewById(R.id.tv_survey_title) != null) {
                        val containerWidth = (findCachedViewById(R.id.container_survey) as ConstraintLayout).width
                        // The text width is the container width minus a fixed margin of 164 dp on
                        // phones or 172 dp otherwise; for example, a 400 px container at density 2
                        // gives 400 − 328 = 72 px.
                        val maxWidth = containerWidth - (if (App.instance.isPhone()) ViewUtils.dpToPx(this, 164) else ViewUtils.dpToPx(this, 172)).toInt()
                        ViewUtils.fitWidth(maxWidth, findCachedViewById(R.id.tv_survey_description) as TextView)
                        ViewUtils.fitWidth(maxWidth, findCachedViewById(R.id.tv_survey_title) as TextView)
                        // The title gets what is left of 64 dp after the description's measured
                        // height at that width; a description taller than 64 dp makes this
                        // negative.
                        val maxHeight = (ViewUtils.dpToPx(this, 64) - ViewUtils.measureHeight(maxWidth, findCachedViewById(R.id.tv_survey_description) as TextView)).toInt()
                        (findCachedViewById(R.id.tv_survey_title) as TextView).maxHeight = maxHeight
                        (findCachedViewById(R.id.tv_survey_title) as TextView).maxLines = Int.MAX_VALUE
                        (findCachedViewById(R.id.tv_survey_title) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, surveyTitleSize)
                        // Measured at the configured size with unlimited lines, so this is the
                        // title's full height before any shrinking.
                        var titleHeight = ViewUtils.measureHeight(
                                maxWidth,
                                findCachedViewById(R.id.tv_survey_title) as TextView)
                        var currentTextSize = surveyTitleSize
                        // Shrink the title text until it fits the remaining height
                        while (titleHeight > maxHeight) {
                            // Each pass lowers the size by 2 while it is above 13, so starting
                            // from 20 the sizes tried are 18, 16, 14 and 12; the loop stops at the
                            // first that fits or once the size reaches 13 or below, so the title
                            // can still exceed maxHeight.
                            if (currentTextSize > 13.0f) {
                                currentTextSize -= 2
                                (findCachedViewById(R.id.tv_survey_title) as TextView).apply {
                                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSize)
                                    titleHeight = ViewUtils.measureHeight(
                                            maxWidth,
                                            this)
                                }
                            } else break
                        }
                        (findCachedViewById(R.id.tv_survey_title) as TextView).post(SurveyTitleMaxLinesTask(this, maxHeight))
                    }
                }
            }
        }
    }
}
