/*
 * request applies block to a new builder, then runs it in a coroutine on a fresh MainScope.
 * onStart runs first, the loader runs on the IO dispatcher, and exactly one of onSuccess or
 * onError runs back on the main thread. Only the returned Job can cancel the call.
 */
package remote

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.api.entity.BaseModel
import retrofit2.HttpException

/**
 * What one request does: onStart runs first on the main thread, loader runs the call off it, then
 * onSuccess gets the envelope's result, or onError the HTTP code (-1 when there is none) and a
 * message when the call fails or the result is missing.
 */
class RequestBuilder<T, R : BaseModel<T>> {
    var onStart: (() -> Unit)? = null
    var loader: (suspend () -> R)? = null
    var onSuccess: ((T) -> Unit)? = null
    var onError: ((Int, String) -> Unit)? = null
}

/**
 * Runs a server call described by block in a coroutine on the main thread; the returned Job
 * cancels it.
 */
fun <T, R : BaseModel<T>> request(block: RequestBuilder<T, R>.() -> Unit): Job {
    val builder = RequestBuilder<T, R>().apply(block)
    return MainScope().launch {
        builder.onStart?.invoke()
        // Without a loader, only onStart runs.
        val loader = builder.loader ?: return@launch
        val model = try {
            withContext(Dispatchers.IO) { loader.invoke() }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled Job ends without calling onError.
            throw e
        } catch (e: HttpException) {
            builder.onError?.invoke(e.code(), e.message())
            return@launch
        } catch (e: Exception) {
            // Failures that are not HTTP errors report -1 and the exception message, or "" when it
            // has none.
            builder.onError?.invoke(-1, e.message ?: "")
            return@launch
        }
        val result = model.result
        // A successful call without a result is also reported through onError, with -1.
        if (result == null) {
            builder.onError?.invoke(-1, "empty result")
        } else {
            builder.onSuccess?.invoke(result)
        }
    }
}
