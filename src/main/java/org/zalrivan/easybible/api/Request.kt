package org.zalrivan.easybible.api

import org.zalrivan.easybible.api.entity.BaseModel

/**
 * This will handle a response that is a [BaseModel] itself, it is generic
 * [T] represent type of response, for example if it is string set it to String
 * [K] is the raw response, for example it is [BaseModel]<T>
 */
internal class Request<T, K> : BaseRequestProvider<T, K>() {

    /**
     * Codes tell the cases apart: -1 means the loader returned null and -2 means the model had no
     * result.
     */
    override fun handleResponse(result: K?) {

        if (result != null) {
            result as BaseModel<T>
        } else {
            onError?.invoke(-1, "empty data is error!")
            return
        }

        if (result.result != null) {
            onSuccess?.invoke(result.result)
        } else {
            onError?.invoke(-2, "empty data is error!")
        }
    }

}
