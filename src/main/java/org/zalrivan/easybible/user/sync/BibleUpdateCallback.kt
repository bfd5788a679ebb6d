/*
 * Retrofit callback that forwards both the response and the failure to a single
 * VersionConfigCheckCallback built from the check timestamp.
 */
package org.zalrivan.easybible.user.sync

import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.user.sync.syncModel.VersionConfigModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of the bible-list update check: a newer preset list is taken into use and the check time
 * [checkTimestamp] (seconds) is kept, through VersionConfigCheckCallback.
 */
class BibleUpdateCallback(checkTimestamp: Int) : Callback<BaseModel<VersionConfigModel>> {
    /**
     * Built once per instance, so a check's success and failure paths both see the same timestamp.
     */
    private val callback = VersionConfigCheckCallback(checkTimestamp)

    override fun onResponse(call: Call<BaseModel<VersionConfigModel>>, response: Response<BaseModel<VersionConfigModel>>) {
        callback.onResponse(call, response)
    }

    override fun onFailure(call: Call<BaseModel<VersionConfigModel>>, t: Throwable) {
        callback.onFailure(call, t)
    }
}
