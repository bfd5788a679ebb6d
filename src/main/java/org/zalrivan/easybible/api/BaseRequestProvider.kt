/*
 * Runs a suspend loader on the IO dispatcher inside a main-thread coroutine scope and passes the
 * raw result to the subclass's handleResponse, which maps it to onSuccess or onError. Callers
 * assign loader, which is required, plus optional callbacks and an optional lifecycleOwner, and
 * then call request(). The provider registers itself as a lifecycle observer, so ON_DESTROY
 * cancels the whole scope. Exceptions from the loader or from handleResponse become onError with
 * code 0 and a fixed message for each exception type.
 */
package org.zalrivan.easybible.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ActivityUtils
import common.runSafely
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.app.App

/**
 * Base class for requests, it will help you with lifecycle and error handling
 */
internal abstract class BaseRequestProvider<T, K> : LifecycleObserver, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * There is one scope per provider. Once ON_DESTROY has cancelled it, later request() calls
     * launch jobs that are cancelled before their body runs.
     */
    private val scope = MainScope()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutine() {
        cancel()
    }

    /**
     * Must be assigned before request(). If it is unset, reading it throws
     * UninitializedPropertyAccessException inside the coroutine, which lands in the generic
     * "network is error!" branch.
     */
    lateinit var loader: suspend () -> K
    var onStart: (() -> Unit)? = null
    var onSuccess: ((T) -> Unit)? = null
    var onError: ((Int, String) -> Unit)? = null
    var lifecycleOwner: LifecycleOwner? = null

    fun request(): Job {
        // Falls back first to the top activity, then to App.instance.mainActivity. If neither is a
        // LifecycleOwner, the request runs without automatic cancellation.
        if (lifecycleOwner == null) {
            if (ActivityUtils.getTopActivity() is LifecycleOwner) {
                lifecycleOwner = ActivityUtils.getTopActivity() as LifecycleOwner
            } else if ((App.instance.mainActivity as? LifecycleOwner) != null) {
                lifecycleOwner = App.instance.mainActivity as LifecycleOwner
            }
        }

        runSafely {
            lifecycleOwner?.lifecycle?.addObserver(this)
        }
        return launch {
            onStart?.invoke()
            try {
                // onStart, handleResponse and the callbacks run on MainScope's main dispatcher,
                // and only the loader moves to IO.
                val result = withContext(Dispatchers.IO) {
                    loader.invoke()
                }
                handleResponse(result)
            } catch (e: Exception) {
                e.printStackTrace()
                when (e) {
                    is CancellationException -> {
                        // If the scope itself was cancelled, the exception is rethrown so that
                        // cancellation propagates. Otherwise a cancellation raised from inside the
                        // loader is reported through onError.
                        if (!isActive) throw e
                        onError?.invoke(0, "Cancel")
                    }
                    is UnknownHostException -> { onError?.invoke(0, "UnknownHostException!") }
                    is TimeoutException -> { onError?.invoke(0, "TimeoutException!") }
                    is SocketTimeoutException -> { onError?.invoke(0, "SocketTimeoutException!") }
                    else -> { onError?.invoke(0, "network is error!") }
                }
            }
        }
    }

    abstract fun handleResponse(result: K?)
}
