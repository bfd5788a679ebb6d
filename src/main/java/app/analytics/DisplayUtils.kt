package app.analytics

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.view.View
import io.reactivex.internal.util.AtomicThrowable
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty
import org.reactivestreams.Subscriber
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * 展示工具
 */
object DisplayUtils {

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException()
        }
    }

    /**
     * 根据dp获取px
     */
    @JvmStatic
    fun pxFromDp(dp: Int): Int {
        val system = Resources.getSystem()
        // Adding 0.5 rounds non-negative results to nearest. 5dp at density 1.5 gives 7.5 + 0.5,
        // which is 8.
        return (dp * system.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Throws the cancellation exception of the [Job] of this context if that job is no longer active.
     */
    @JvmStatic
    fun CoroutineContext.ensureActive() {
        val job = this[Job]
        // A context without a Job never throws.
        job?.ensureActive()
    }

    @JvmStatic
    val KProperty<*>.hasNoGetter: Boolean get() = this.getter == null

    /**
     * 是否从右到左的语言
     */
    @JvmStatic
    fun Context.isRtl(): Boolean {
        // Always false below API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 only the first, preferred locale is checked.
                resources.configuration.locales[0]
            } else {
                resources.configuration.locale
            }
            return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        }
        return false
    }


    /**
     * Emits the terminal event if no other emission is in progress:
     * the collected error if there is one, otherwise completion.
     *
     * @param actual the Subscriber to drain to
     * @param wip the atomic counter
     * @param error the error container
     */
    @JvmStatic
    fun drainTerminate(actual: Subscriber<in Any?>, wip: AtomicInteger?, error: AtomicThrowable?) {
        // A nonzero previous value means an onNext is in flight. That caller sees the increment
        // after its decrement and emits the terminal event itself.
        if (wip!!.getAndIncrement() == 0) {
            // terminate makes the error container terminal, so a terminal event is emitted at most
            // once.
            val ex = error!!.terminate()
            if (ex != null) {
                actual.onError(ex)
            } else {
                actual.onComplete()
            }
        }
    }

    /**
     * Adds the [Throwable] to the [AtomicThrowable] and emits the collected error
     * if the [AtomicInteger] wip counter was zero before incrementing it.
     * A throwable that can no longer be added goes to [ErrorHandler].
     *
     * @param actual the subscriber to emit to
     * @param wip the wip counter
     * @param error the holder of the throwables
     * @param exc the exception to append
     */
    @JvmStatic
    fun emitError(actual: Subscriber<in Any?>, exc: Throwable?, wip: AtomicInteger?, error: AtomicThrowable?) {
        // false means the container is already terminated, so the throwable cannot be delivered
        // downstream.
        if (error!!.addThrowable(exc)) {
            if (wip!!.getAndIncrement() == 0) {
                actual.onError(error.terminate())
            }
        } else {
            RxJavaPlugins.onError(exc!!)
        }
    }

    /**
     * Emits the message if no other emission is in progress, then emits the terminal
     * event (error or completion) if one arrived meanwhile.
     *
     * @param actual the subscriber to emit to
     * @param msg the message to emit
     * @param wip the work in progress counter
     * @param error the error container
     */
    @JvmStatic
    fun drainNext(actual: Subscriber<in Any?>, msg: Any?, wip: AtomicInteger?, error: AtomicThrowable?) {
        // Reading before the CAS skips the CAS when busy. Only one thread runs onNext at a time,
        // and a caller that finds wip nonzero emits nothing.
        if (wip!!.get() == 0 && wip.compareAndSet(0, 1)) {
            actual.onNext(msg)
            // A nonzero count after decrementing means a terminal event arrived during onNext, so
            // it is emitted here.
            if (wip.decrementAndGet() != 0) {
                val ex = error!!.terminate()
                if (ex != null) {
                    actual.onError(ex)
                } else {
                    actual.onComplete()
                }
            }
        }
    }
}
