/*
 * Collects unrelated helpers in one object: drawing on zxing's BitMatrix, Reed-Solomon word
 * packing on BitArray, a US date pattern builder, Kotlin type simplification, a coroutine resume
 * routine and a config flag read. The helpers write no shared fields. encodeBits and reencodeBits
 * both pack bits most significant first into words of wordSize. approximateType falls back to
 * simplifyIntersection, which in turn approximates each nullable part of an intersection.
 */
package kotlin.jvm.internal

import app.analytics.ConfigDefaults
import app.analytics.ConfigProvider
import app.analytics.TypeErrors
import app.coroutine.CompletedWithCancellation
import app.coroutine.ExceptionHolder
import app.coroutine.Job
import app.coroutine.ThreadContextUpdater
import app.coroutine.ThreadLocalEventLoop
import app.storage2.CachedValue
import com.google.zxing.common.BitArray
import com.google.zxing.common.BitMatrix
import com.google.android.gms.internal.measurement.MeasurementFlags
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupTracker
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.AbbreviatedType
import kotlin.reflect.jvm.internal.impl.types.DefinitelyNotNullType
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import reedsolomon.GaloisField
import reedsolomon.ReedSolomonEncoder

/**
 * 常用方法
 */
object CommonUtils : ConfigProvider {

    val defaultMode = 0
    /**
     * Thirty-three word sizes in ascending order: one 4, two 6, six 8, fourteen 10 and ten 12;
     * every one is a size encodeBits accepts.
     */
    val blockSizes = intArrayOf(
        4, 6, 6, 8, 8, 8, 8, 8, 8,
        10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
        12, 12, 12, 12, 12, 12, 12, 12, 12, 12
    )
    val undefinedMarker = Symbol("UNDEFINED")
    val reusableClaimedMarker = Symbol("REUSABLE_CLAIMED")

    /**
     * Draws square outlines centred at (matrixSize, matrixSize) for every even half-width x below
     * size, then sets six single cells near the corner at matrixSize - size; with matrixSize 10
     * and size 5 the outer ring spans 6 to 14, and the cells are (5,5), (6,5), (5,6), (15,5),
     * (15,6) and (15,14).
     */
    fun applyMatrixSymmetry(matrix: BitMatrix, matrixSize: Int, size: Int) {
        for (x in 0..<size step 2) {
            for (y in matrixSize - x..matrixSize + x) {
                matrix.set(y, matrixSize - x)
                matrix.set(y, matrixSize + x)
                matrix.set(matrixSize - x, y)
                matrix.set(matrixSize + x, y)
            }
        }
        val outSize = matrixSize - size
        matrix.set(outSize, outSize)
        matrix.set(outSize + 1, outSize)
        matrix.set(outSize, outSize + 1)
        matrix.set(matrixSize + size, outSize)
        matrix.set(matrixSize + size, outSize + 1)
        matrix.set(matrixSize + size, matrixSize + size - 1)
    }

    // Splits the bits into words and fills the remaining words with Reed-Solomon check words
    fun encodeBits(bits: BitArray, totalWords: Int, wordSize: Int): BitArray {
        // Bits past the last whole word are not packed; 20 bits with wordSize 6 give 3 data words.
        val dataWords = bits.size / wordSize
        // Only sizes 4, 6, 8, 10 and 12 map to a field; anything else throws before any encoding.
        val dfaInfo = when (wordSize) {
            4 -> GaloisField.WORD_SIZE_4
            6 -> GaloisField.WORD_SIZE_6
            8 -> GaloisField.WORD_SIZE_8
            10 -> GaloisField.WORD_SIZE_10
            12 -> GaloisField.WORD_SIZE_12
            else -> throw IllegalArgumentException("Unsupported word size $wordSize")
        }
        val encoder = ReedSolomonEncoder(dfaInfo)
        // totalWords is divided by wordSize, so it acts as a bit count: 40 with wordSize 6 gives 6
        // tokens and 4 leftover bits. dataWords must not exceed tokenCount, or the packing loop
        // indexes past tokens.
        val tokenCount = totalWords / wordSize
        val tokens = IntArray(tokenCount)
        for (i in 0 until bits.size / wordSize) {
            var token = 0
            for (j in 0 until wordSize) {
                if (bits.get(i * wordSize + j)) {
                    // Packs most significant bit first: with wordSize 4, bits 1,0,1,1 become 11.
                    token = token or (1 shl (wordSize - j - 1))
                }
            }
            tokens[i] = token
        }
        encoder.encode(tokenCount - dataWords, tokens)
        val used = totalWords % wordSize
        val out = BitArray()
        // Leading zero bits pad the result to exactly totalWords bits: 4 zeros then 6 words of 6
        // bits make 40.
        out.appendBits(0, used)
        for (i in 0..<tokenCount) {
            out.appendBits(tokens[i], wordSize)
        }
        return out
    }


    // Builds a US-locale pattern from DateFormat style values
    fun createDateFormat(
        dateFormatPatternStyle: Int, timeZoneDatePatternStyle: Int
    ): SimpleDateFormat {
        val std = StringBuilder()
        // Style numbers follow java.text.DateFormat: 0 full, 1 long, 2 medium, 3 short.
        val dateStd = when (dateFormatPatternStyle) {
            0 -> "EEEE, MMMM d, yyyy"
            1 -> "MMMM d, yyyy"
            2 -> "MMM d, yyyy"
            3 -> "M/d/yy"
            else -> throw IllegalArgumentException("Unknown DateFormat style: ${dateFormatPatternStyle}")
        }
        std.append(dateStd).append(" ")
        // Full and long time styles share the pattern with the zone; for example, styles (2, 3)
        // give "MMM d, yyyy h:mm a".
        val timeStd = when (timeZoneDatePatternStyle) {
            0, 1 -> "h:mm:ss a z"
            2 -> "h:mm:ss a"
            3 -> "h:mm a"
            else -> throw IllegalArgumentException("Unknown DateFormat style: ${timeZoneDatePatternStyle}")
        }
        std.append(timeStd)

        return SimpleDateFormat(std.toString(), Locale.US)
    }


    /**
     * Returns the value of the lazy delegate.
     */
    inline fun <R : Any> CachedValue<R>.invokeExtension(p: KProperty<*>): R = invoke()

    fun KotlinType.simplifyIntersection(): SimpleType? {
        // Returns null when the type is not an intersection or when none of its parts is nullable,
        // so approximateType can fall through to its next rule.
        val constructor = this.constructor as? IntersectionTypeConstructor ?: return null

        var changed = false
        val newSupertypes = constructor.intersectedTypes.map { supertype ->
            if (TypeUtils.isNullableType(supertype)) {
                changed = true
                supertype.unwrap().approximateType(false)
            } else supertype
        }
        if (!changed) return null

        val simplifiedIntersectedType = constructor.alternative?.let {
            if (TypeUtils.isNullableType(it)) it.unwrap().approximateType(false) else it
        }

        // LinkedHashSet keeps the original part order and drops parts that became equal after
        // approximation.
        return IntersectionTypeConstructor(LinkedHashSet(newSupertypes), simplifiedIntersectedType)
            .createType()
    }

    fun UnwrappedType.approximateType(toSuper: Boolean): UnwrappedType {
        // Tries three rules in order and takes the first non-null result: definitely-not-null,
        // intersection simplification, then the type marked non-nullable.
        return DefinitelyNotNullType.makeDefinitelyNotNull(this, toSuper)
            ?: simplifyIntersection()
            ?: makeNullableAsSpecified(false)
    }

    fun LookupTracker.recordLookup(from: NoLookupLocation, scopeOwner: ClassDescriptor, name: Name) {
        if (this == LookupTracker.DO_NOTHING) return
        from.location
    }

    fun LookupTracker.recordLookupInScope(
        from: NoLookupLocation,
        scopeOwner: PackageFragmentDescriptor,
        name: Name
    ) {
        val packageName = scopeOwner.fqName.asString()
        val shortName = name.asString()
        if (this != LookupTracker.DO_NOTHING) {
            from.location
        }
    }

    /**
     * Resumes the continuation with the given result. A dispatched continuation is dispatched
     * when its dispatcher needs it; otherwise it is resumed in place, with the job's
     * cancellation cause when the job is no longer active.
     */
    fun <T> Continuation<T>.resumeCancellable(
        value: Result<T>,
        onCancellation: ((cause: Throwable) -> Unit)?,
    ) {
        if (this is DispatchedContinuation) {
            val exception = value.exceptionOrNull()
            // The prepared state is the bare value, the value paired with onCancellation, or an
            // ExceptionHolder for a failure.
            val state: Any? = if (exception == null) {
                val success = value.getOrNull()
                if (onCancellation != null) CompletedWithCancellation(success, onCancellation) else success
            } else {
                ExceptionHolder(false, exception)
            }
            val delegate = continuation
            if (dispatcher.isDispatchNeeded(context)) {
                // The state and resume mode are stored on this continuation before it is handed to
                // the dispatcher.
                _state = state
                resumeMode = 1
                dispatcher.dispatch(context, this)
            } else {
                val eventLoop = ThreadLocalEventLoop.currentEventLoop()
                // Inside an active unconfined loop, the continuation is queued on that loop rather
                // than resumed on the current stack.
                if (eventLoop.isUnconfinedLoopActive()) {
                    _state = state
                    resumeMode = 1
                    eventLoop.dispatchUnconfined(this)
                } else {
                    eventLoop.incrementUseCount(true)
                    try {
                        var resumed = false
                        val job = context[Job]
                        // A job that is no longer active makes the continuation resume with the
                        // job's cancellation exception instead of the value; cancelCompletedResult
                        // receives the prepared state first.
                        if (job != null && !job.isActive) {
                            val cause = job.getCancellationException()
                            cancelCompletedResult(cause, state)
                            resumeWith(Result.failure(cause))
                            resumed = true
                        }
                        if (!resumed) {
                            val elements = countOrElement
                            val delegateContext = delegate.context
                            // The delegate's thread context is installed for the resume and
                            // restored afterwards unless clearThreadContext on the undispatched
                            // completion returns false.
                            val oldValue = updateThreadContext(delegateContext, elements)
                            val undispatched = if (oldValue !== NO_THREAD_ELEMENTS) {
                                ThreadContextUpdater.updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                            } else {
                                null
                            }
                            try {
                                delegate.resumeWith(value)
                            } finally {
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    restoreThreadContext(delegateContext, oldValue)
                                }
                            }
                        }
                        // Runs the queued unconfined tasks until none is left
                        while (eventLoop.processUnconfinedEvent()) {
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the resume or the queued events goes to
                        // handleFatalException instead of escaping; the finally block still
                        // restores the use count.
                        handleFatalException(e, null)
                    } finally {
                        eventLoop.decrementUseCount(true)
                    }
                }
            }
        } else {
            // Continuations that are not DispatchedContinuation are resumed directly, and
            // onCancellation is not used.
            resumeWith(value)
        }
    }

    /**
     * Cuts the bits into words of wordSize and reads positions past the end as 1. A word whose
     * upper wordSize - 1 bits are all equal gets its lowest bit forced to the opposite value and
     * consumes only wordSize - 1 input bits, so the next word starts on the bit just overwritten.
     */
    fun reencodeBits(
        wordSize: Int,
        bits: BitArray,
    ): BitArray {
        val result = BitArray()
        val length = bits.size
        // Masks every bit of a word except the lowest: 1110 for wordSize 4.
        val mask = (1 shl wordSize) - 2
        var i = 0
        while (i < length) {
            var token = 0
            for (j in 0 until wordSize) {
                if (i + j >= length || bits.get(i + j)) {
                    token = token or (1 shl (wordSize - 1 - j))
                }
            }
            // With wordSize 4, input 1111 becomes 1110 and input 0000 becomes 0001, each advancing
            // 3 bits; input 0101 is copied and advances 4.
            if ((token and mask) == mask) {
                result.appendBits(token and mask, wordSize)
                i += wordSize - 1
            } else if ((token and mask) == 0) {
                result.appendBits(token or 1, wordSize)
                i += wordSize - 1
            } else {
                result.appendBits(token, wordSize)
                i += wordSize
            }
        }
        return result
    }

    fun SimpleType.makeAbbreviated(abbreviatedType: SimpleType): SimpleType {
        // Error types are returned unchanged instead of being wrapped in an abbreviation.
        if (TypeErrors.isError(this)) return this
        return AbbreviatedType(this, abbreviatedType)
    }

    override fun get(): Any? {
        // Touches the defaults before reading the flag
        ConfigDefaults.list
        return MeasurementFlags.supplier.get().primaryFlag()
    }

}
