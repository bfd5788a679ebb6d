/*
 * Collects Rx and reflection helpers together with three interface implementations.
 * blockingSubscribe turns a push-based ObservableSource into a pull loop on the calling thread.
 * Events go into a queue and are replayed to the observer until a terminal event or disposal.
 * collapseRepeatedFrames shortens a stack trace by keeping at most ten consecutive copies of any
 * repeating run of frames. The FeatureManager callback sets a flag on com.facebook.p_2 when the
 * feature is enabled, and getFeatureConfig returns a value obtained through la_2.
 */
package app.analytics

import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.la_2
import coroutine.ExceptionHolder
import functions.Action
import rx.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.BlockingObserver
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.util.NotificationLite
import kotlin.reflect.jvm.internal.impl.load.kotlin.k_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.l_2
import naming.ClassId
import io.reactivex.ObservableSource
import io.reactivex.Observer
import stacktrace.TrimmingStrategy
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

class ReactiveUtils : ConfigProvider, FeatureManager.Callback, TrimmingStrategy {

    companion object {

        /**
         * The class has no fields, so both instances behave the same.
         */
        @JvmField
        val instance = ReactiveUtils()

        @JvmField
        val fallbackInstance = ReactiveUtils()

        @JvmStatic
        fun k_2.findKotlinClass(classId: ClassId): l_2? {
            // Returns null both when c finds nothing and when its result is not a k_2.a_2.b_2.
            val result = this.c(classId) ?: return null
            val kotlinClass = result as? k_2.a_2.b_2
            return kotlinClass?.a
        }

        // returns the unboxed representation of a Result
        @JvmStatic
        fun toResult(value: Any?): Any? =
            if (value is ExceptionHolder) ResultUtils.createFailure(value.exception) else value

        @JvmStatic
        fun <T> blockingSubscribe(
            source: ObservableSource<out T>,
            onNext: Consumer<in T>?,
            onError: Consumer<in Throwable>?,
            onComplete: Action?
        ) {
            // Each callback is checked up front, so a null one fails here with a message naming it
            // before anything is subscribed.
            if (onNext == null) {
                throw NullPointerException("onNext is null")
            }
            if (onError == null) {
                throw NullPointerException("onError is null")
            }
            if (onComplete == null) {
                throw NullPointerException("onComplete is null")
            }
            blockingSubscribe(LambdaObserver<T>(onNext, onError, onComplete, Functions.d), source)
        }

        @JvmStatic
        fun <T> blockingSubscribe(observer: Observer<in T>, source: ObservableSource<out T>) {
            val queue = LinkedBlockingQueue<Any>()
            // The BlockingObserver puts every event from source into the queue; handing it to
            // observer.onSubscribe first lets the observer stop the loop by disposing it.
            val blockingObserver = BlockingObserver<T>(queue)
            observer.onSubscribe(blockingObserver)
            source.subscribe(blockingObserver)
            while (!blockingObserver.isDisposed) {
                // A non-blocking poll is tried first, and only an empty queue makes the thread
                // block in take.
                var value: Any? = queue.poll()
                if (value == null) {
                    try {
                        value = queue.take()
                    } catch (e: InterruptedException) {
                        // On interrupt the subscription is disposed, the interruption goes to
                        // observer.onError, and the method returns.
                        blockingObserver.dispose()
                        observer.onError(e)
                        return
                    }
                }
                // The loop ends on disposal, on the TERMINATED marker, or when acceptFull delivers
                // a completion or an error; ordinary items are passed to onNext and the loop
                // continues.
                if (blockingObserver.isDisposed || value === BlockingObserver.TERMINATED
                    || NotificationLite.acceptFull(value, observer)) {
                    break
                }
            }
        }

        @JvmStatic
        fun nextLevel(i: Int): Int {
            // Steps 0 through 6 up by one and wraps 7 to 0; any other input, negatives included,
            // also gives 0.
            return when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // When the feature is disabled nothing is changed, so this never resets the flag.
            com.facebook.p_2.m = true
        }
    }

    /**
     * Scans left to right and remembers in traces the last index of each frame. A run counts as a
     * repeat when a frame reappears d positions later and the next d frames equal the d frames
     * starting at its earlier index. Such a run is copied while fewer than ten consecutive copies
     * exist and skipped after that, and the scan then jumps ahead by d. Example: one frame A
     * repeated 15 times gives 10 frames, while A B A B A B is kept whole.
     */
    override fun collapseRepeatedFrames(elements: Array<out StackTraceElement?>): Array<StackTraceElement> {
        val traces = HashMap<StackTraceElement?, Int>()
        val mergedStack = arrayOfNulls<StackTraceElement>(elements.size)
        var mergedStackIndex = 0
        var collapsedCount = 1
        var i = 0
        var lastCollapseStartIndex = i
        while (i < elements.size) {
            val current = elements[i]
            val collapseStartIndexNullable = traces[current]
            var doCollapse = false

            if (collapseStartIndexNullable != null) {
                val collapseStartIndex = collapseStartIndexNullable.toInt()
                val collapseDuration = i - collapseStartIndex

                var collapses = false
                // The repeat must fit before the end of the array; a partial trailing copy is
                // handled as ordinary frames.
                if ((i + collapseDuration) <= elements.size) {
                    collapses = true
                    for (j in 0 until collapseDuration) {
                        if (elements[collapseStartIndex + j] != elements[i + j]) {
                            collapses = false; break
                        }
                    }
                }

                if (collapses) {
                    val collapsedPreviousSize = i - collapseStartIndexNullable
                    if (collapsedCount < 10) { // keep at most 10 repetitions
                        System.arraycopy(
                            elements, i,
                            mergedStack, mergedStackIndex,
                            collapsedPreviousSize
                        )
                        mergedStackIndex += collapsedPreviousSize
                        collapsedCount++
                    }
                    // Set to the run's last index so that i = lastCollapseStartIndex + 1 below
                    // jumps past the whole run, whether it was copied or not.
                    lastCollapseStartIndex =
                        i + collapsedPreviousSize - 1 // -1 because we skip by ++i
                    doCollapse = true
                }
            }

            if (!doCollapse) {
                mergedStack[mergedStackIndex++] = elements[i]
                lastCollapseStartIndex = i
                // Any frame that does not start a repeat resets the count, so the limit applies to
                // each consecutive block separately.
                collapsedCount = 1
            }
            // Recorded even for skipped runs, so the next repeat is measured from the latest copy.
            traces[current] = i
            i = lastCollapseStartIndex + 1
        }

        @Suppress("RemoveExplicitTypeArguments") val result = arrayOfNulls<StackTraceElement>(
            mergedStackIndex)
        System.arraycopy(mergedStack, 0, result, 0, mergedStackIndex)
        @Suppress("UNCHECKED_CAST")
        return if (mergedStackIndex < elements.size) {
            result as Array<StackTraceElement>
        } else elements as Array<StackTraceElement>
    }

    override fun getFeatureConfig(): Any? {
        val allConfigs = ConfigRegistry.all
        return la_2.d.a.zza().b()
    }
}
