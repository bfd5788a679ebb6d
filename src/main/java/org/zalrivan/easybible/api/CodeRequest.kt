package org.zalrivan.easybible.api

import org.zalrivan.easybible.api.entity.BaseModel
import retrofit2.Response

/**
 * This will handle http code response, it is generic
 * [T] represent type of response for example if it is string set it to String
 * [K] is the raw [Response], whose body is a [BaseModel]<T>
 */
internal class CodeRequest<T, K> : BaseRequestProvider<T, K>() {

    /**
     * A null result reports -1. A non-null result that is not a Retrofit Response throws
     * ClassCastException, which the caller's catch turns into code 0.
     */
    override fun handleResponse(result: K?) {
        if (result != null) {
            result as Response<*>
        } else {
            onError?.invoke(-1, "empty data is error!")
            return
        }
        when ( result.code() ) {
            // An HTTP 200 with a null body or null result still counts as an error, reported as -1
            // with the HTTP message.
            200 -> {
                @Suppress("UNCHECKED_CAST")
                val body = result.body() as BaseModel<T>?
                if (body?.result != null) {
                    onSuccess?.invoke(body.result)
                } else {
                    onError?.invoke(-1, result.message() ?: "")
                }
            }
            else -> {
                // Non-200 statuses pass the HTTP status code itself to onError.
                onError?.invoke(result.code(), result.message() ?: "")
            }
        }

    }

}
