/*
 * Records objects whose failures are reported. While enabled, it also passes the throwable to
 * ExceptionReports and, when i0_2.c() is true, builds FensaTix InstrumentData and calls its b().
 * The set holds its objects weakly, so entries disappear once those objects are collected. Before
 * enabled is set, nothing is recorded.
 */
package app.fensatix

import com.facebook.i0_2
import com.facebook.internal.instrument.InstrumentData
import com.facebook.p_2

import instrument.ExceptionReports

import java.util.Collections
import java.util.WeakHashMap

object FensaTixReporter {
    @JvmField
    val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled = false

    @JvmStatic
    fun report(t: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        reportedObjects.add(o)
        // Read only so that the SDK class is initialized.
        p_2.a_5
        if (i0_2.c()) {
            ExceptionReports.analyze(t)
            val instrumentData = InstrumentData(t, InstrumentData.Type.FensaTix)
            instrumentData.b()
        }
    }

    @JvmStatic
    fun isReported(o: Any): Boolean = reportedObjects.contains(o)
}
