package app.analytics

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.t9_2
import fensatix.FensaTix
import app.dao.AskDaoHolder
import app.dao.MessageDao
import kotlin.reflect.jvm.internal.impl.types.o_2
import kotlin.reflect.jvm.internal.impl.types.r_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import kotlinx.coroutines.internal.n_2
import watchdog.WatchdogDetector
import watchdog.WatchdogHandler
import java.util.concurrent.TimeUnit

@Suppress("DeferredResultUnused")
class HistoryTrimmer : ConfigProvider, FeatureManager.Callback {

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            val enabledFlag = WatchdogHandler.enabled
            val handlerClass = WatchdogHandler::class.java
            // The lock makes enabling and scheduling happen once; getAndSet makes any repeat call
            // return early.
            synchronized(handlerClass) {
                if (!FensaTix.isObjectCrashing(handlerClass)) {
                    try {
                        if (WatchdogHandler.enabled.getAndSet(true)) {
                            return
                        }
                        val loggingBehaviors = com.facebook.p_2.a_5
                        if (com.facebook.i0_2.c()) {
                            WatchdogHandler.sendReports()
                        }
                        val detectorState = WatchdogDetector.state
                        if (!FensaTix.isObjectCrashing(WatchdogDetector::class.java)) {
                            try {
                                // The detector runs right away and then every 500 ms.
                                WatchdogDetector.scheduler.scheduleAtFixedRate(
                                    WatchdogDetector.detectorRunnable, 0L, 500L, TimeUnit.MILLISECONDS)
                            } catch (e: Throwable) {
                                FensaTix.handleThrowable(e, WatchdogDetector::class.java)
                            }
                        }
                    } catch (e: Throwable) {
                        FensaTix.handleThrowable(e, handlerClass)
                    }
                }
            }
        }
    }

    companion object {

        @JvmField
        val instance = HistoryTrimmer()

        @JvmField
        val emptyMarker = n_2("EMPTY")

        @JvmField
        val offerSuccess = n_2("OFFER_SUCCESS")

        @JvmField
        val offerFailed = n_2("OFFER_FAILED")

        @JvmField
        val pollFailed = n_2("POLL_FAILED")

        @JvmField
        val onCloseHandlerInvoked = n_2("ON_CLOSE_HANDLER_INVOKED")

        @JvmField
        val fallbackInstance = HistoryTrimmer()

        @JvmStatic
        fun trimHistory(dao: MessageDao) {
            var countNum = 0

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
                _stmt.bindLong(_argIndex, `_tmp_1`.toLong())
                // The delete runs in a transaction; the statement is always released, even when
                // the delete fails.
                _db.database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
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
        fun v_2.isNullableNothing(): Boolean = when (val constructor = K0()) {
            is o_2 -> true
            is r_2 -> constructor.O0() is o_2
            else -> false
        }

        @JvmStatic
        fun getGreen(colour: Int) = colour and 0xff00 shr 8
    }

    override fun getFeatureConfig(): Any? {
        val allConfigs = ConfigRegistry.all
        return t9_2.d.zza().v()
    }
}
