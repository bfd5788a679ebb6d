package util

import app.analytics.ConfigProvider
import app.analytics.SyncCompletedEvent
import app.util.Preconditions
import com.google.android.gms.internal.measurement.jc_2
import com.google.android.gms.internal.measurement.zziy
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.operators.maybe.MaybeToObservable
import io.reactivex.internal.operators.single.SingleToObservable
import java.util.Random
import java.util.concurrent.Callable
import qrcode.ByteMatrix
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.r_2
import kotlin.reflect.jvm.internal.impl.types.v0_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import reactive.CompletableObserver
import reactive.CompletableSource
import reactive.MaybeSource
import reactive.RxObservable
import reactive.SingleSource
import reactive.Subscriber
import org.zalrivan.easybible.api.BaseRequestProvider
import org.zalrivan.easybible.api.Request
import ranges.IntInterval
import rx.functions.Function

object TaskRunner : ConfigProvider {

    override fun zza(): Any = jc_2.d.a.zza().zza()
}

/**
 * Each run of five or more equal cells in a row (or column) costs 3 plus one per cell beyond five;
 * e.g. a run of 7 adds 3 + 2 = 5.
 */
fun ByteMatrix.computeRunCost(horizontal: Boolean): Int {
    var cost = 0
    // horizontal walks rows as bytes[row][col]; otherwise columns as bytes[row][col] with the
    // indices swapped.
    val s1 = if (horizontal) height else width
    val s2 = if (horizontal) width else height
    for (i in 0 until s1) {
        // With sequence at 0, a first cell equal to -1 still ends up counted as 1, so -1 needs no
        // special case.
        var lastColor: Byte = -1
        var sequence = 0
        for (j in 0 until s2) {
            val color = if (horizontal) bytes[i][j] else bytes[j][i]
            if (color == lastColor) {
                sequence++
            } else {
                if (sequence >= 5) {
                    cost += 3 + sequence - 5
                }
                sequence = 1
                lastColor = color
            }
        }
        // Flushes the run that reaches the edge; runs never carry into the next row or column.
        if (sequence >= 5) {
            cost += 3 + sequence - 5
        }
    }
    return cost
}

/**
 * Throws IllegalStateException when K0() does not yield an a0_2.
 */
fun v_2.asSimpleType(): a0_2 {
    val simpleType = K0()
    if (simpleType is a0_2) {
        return simpleType
    }
    throw IllegalStateException("This is should be simple type: $this")
}

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Equal bounds are allowed and return that bound; e.g. 15.coerceIn(0, 10) is 10.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * IDs made in the same millisecond differ only by the four letters, 26^4 = 456976 combinations.
 */
fun createTimestampedId(): String {
    val stamp = System.currentTimeMillis().toString()
    return stamp + randomLetters()
}

fun randomLetters(): String {
    val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H",
        "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X",
        "Y", "Z")
    val result = StringBuilder()
    val random = Random()
    // 0..3 is inclusive, giving four letters.
    for (i in 0..3) {
        result.append(letters[random.nextInt(letters.size)])
    }
    return result.toString()
}

fun a0_2.withArguments(
        newArguments: List<v0_2>,
        newAnnotations: f_2
): a0_2 {
    // Returns the same instance when nothing changes; annotations are compared by identity.
    if (newArguments.isEmpty() && newAnnotations === this.annotations) return this
    return if (newArguments.isEmpty()) {
        P0_2(newAnnotations)
    } else {
        KotlinTypeFactory.e(newAnnotations, H0(), newArguments, I0(), null)
    }
}

fun v_2.substituteTypeArguments(
        newArguments: List<v0_2> = this.G0(),
        newAnnotations: f_2 = this.annotations,
        newArgumentsForUpperBound: List<v0_2> = newArguments
): v_2 {
    // Empty newArguments with identical annotations returns this unchanged, even if the type
    // currently has arguments.
    if ((newArguments.isEmpty() || newArguments === this.G0()) && newAnnotations === this.annotations) return this
    val simpleType = this.K0()
    return when (simpleType) {
        is r_2 -> {
            // Both bounds are rebuilt; the upper bound takes newArgumentsForUpperBound, which
            // defaults to newArguments.
            KotlinTypeFactory.c(
                    simpleType.d.withArguments(newArguments, newAnnotations),
                    simpleType.e.withArguments(newArgumentsForUpperBound, newAnnotations)
            )
        }
        is a0_2 -> {
            simpleType.withArguments(
                    newArguments,
                    newAnnotations
            )
        }
    }
}

fun a0_2.substituteTypeArgumentsSimple(
        newArguments: List<v0_2> = this.G0(),
        newAnnotations: f_2 = this.annotations
): a0_2 {
    return this.withArguments(newArguments, newAnnotations)
}

/**
 * A fresh Request is configured by the lambda and sent immediately; nothing is returned to the
 * caller.
 */
fun createRequest(buildRequest: BaseRequestProvider<Any>.() -> Unit) {
    val request: BaseRequestProvider<Any> = Request()
    buildRequest.invoke(request)
    request.request()
}

/**
 * Returns true when the Callable path fully handled downstream (error, completion or
 * subscription), false so the caller subscribes normally.
 */
fun RxObservable<*>.tryCallCompletable(map: Function<Any, CompletableSource>, downstream: CompletableObserver): Boolean {
    if (this is Callable<*>) {
        val cs: CompletableSource?
        try {
            val v = call()
            // A null value completes downstream without calling the mapper.
            if (v != null) {
                val mod = map.apply(v)
                // checkNotNull sits inside the try, so whatever it throws reaches downstream as an
                // error like a mapper exception.
                cs = Preconditions.checkNotNull(mod, "The mapper returned a null CompletableSource")
            } else {
                cs = null
            }
        } catch (ex: Throwable) {
            // Runs before the error is delivered, so anything it rethrows bypasses downstream.
            SyncCompletedEvent.throwIfFatal(ex)
            EmptyDisposable.error(ex, downstream)
            return true
        }

        if (cs == null) {
            EmptyDisposable.complete(downstream)
        } else {
            cs.subscribe(downstream)
        }
        return true
    }
    return false
}

fun RxObservable<*>.tryCallMaybe(map: Function<Any, MaybeSource<Any>>, downstream: Subscriber<Any>): Boolean {
    if (this is Callable<*>) {
        val cs: MaybeSource<Any>?

        try {
            val v = call()
            cs = if (v != null) {
                val me = map.apply(v)
                Preconditions.checkNotNull(me, "The mapper returned a null MaybeSource")
            } else {
                null
            }
        } catch (ex: Throwable) {
            SyncCompletedEvent.throwIfFatal(ex)
            EmptyDisposable.error(ex, downstream)
            return true
        }

        if (cs == null) {
            EmptyDisposable.complete(downstream)
        } else {
            cs.subscribe(MaybeToObservable.c(downstream))
        }
        return true
    }
    return false
}

fun RxObservable<*>.tryCallSingle(map: Function<Any, SingleSource<Any>>, downstream: Subscriber<Any>): Boolean {
    if (this is Callable<*>) {
        val cs: SingleSource<Any>?

        try {
            val v = call()
            cs = if (v != null) {
                val me = map.apply(v)
                Preconditions.checkNotNull(me, "The mapper returned a null SingleSource")
            } else {
                null
            }
        } catch (ex: Throwable) {
            SyncCompletedEvent.throwIfFatal(ex)
            EmptyDisposable.error(ex, downstream)
            return true
        }

        if (cs == null) {
            EmptyDisposable.complete(downstream)
        } else {
            cs.subscribe(SingleToObservable.c(downstream))
        }
        return true
    }
    return false
}

infix fun Int.rangeUntil(endExclusive: Int): IntInterval {
    // Subtracting 1 from MIN_VALUE would wrap around, so that end maps to EMPTY; e.g. 2 rangeUntil
    // 5 is 2..4.
    return if (endExclusive <= Integer.MIN_VALUE) IntInterval.EMPTY else IntInterval(this, endExclusive - 1)
}

fun escapeBytes(input: zziy): String {
    val builder = StringBuilder(input.zzd())
    for (i in 0 until input.zzd()) {
        when (val byte = input.zza(i)) {
            '\\'.toByte() -> builder.append("\\\\")
            '\''.toByte() -> builder.append("\\\'")
            '"'.toByte() -> builder.append("\\\"")
            '\r'.toByte() -> builder.append("\\r")
            '\n'.toByte() -> builder.append("\\n")
            '\t'.toByte() -> builder.append("\\t")
            11.toByte() -> builder.append("\\v")
            8.toByte() -> builder.append("\\b")
            12.toByte() -> builder.append("\\f")
            7.toByte() -> builder.append("\\a")
            else -> {
                // Only ASCII characters between `space` (0x20) and `tilde` (0x7e) are printable
                if (byte >= ' '.toByte() && byte <= '~'.toByte()) {
                    builder.append(byte.toChar())
                } else {
                    // Three-digit octal escape; the top digit needs only two bits, and the masks
                    // drop sign extension. E.g. 0x1B gives \033 and 0x80 gives \200.
                    builder.append('\\')
                    builder.append('0' + (byte.toInt().ushr(6) and 0x3))
                    builder.append('0' + (byte.toInt().ushr(3) and 0x7))
                    builder.append('0' + (byte.toInt() and 0x7))
                }
            }
        }
    }
    return builder.toString()
}
