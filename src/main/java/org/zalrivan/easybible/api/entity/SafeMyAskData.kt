/*
 * Turns a response with encrypted active and deleted QA lists into MyAskData, copying status,
 * totalPage and version unchanged. Both lists go through the same decrypt-then-parse step with a
 * MyAsk TypeToken.
 */
package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.ask.entity.MyAsk
import org.zalrivan.easybible.util.CryptoUtils

data class SafeMyAskData(
    var QAList: String? = null,
    var QADelete: String? = null,
    var status: Int = 0,
    var totalPage: Int = 0,
    var version: Long = 0
) {
    /**
     * Each call decrypts both strings again, and neither result is cached.
     */
    fun toMyAskData(): MyAskData {
        val myAskData = MyAskData()

        myAskData.status = status
        myAskData.totalPage = totalPage
        myAskData.version = version

        // QAList fills askList and QADelete fills deleteList, so they stay two separate lists.
        myAskData.askList = GsonUtils.fromJson<MutableList<MyAsk>>(
            CryptoUtils.decryptAes(QAList),
            object : TypeToken<List<MyAsk>>() {}.getType()
        ) as MutableList<MyAsk>?

        myAskData.deleteList = GsonUtils.fromJson<MutableList<MyAsk>>(
            CryptoUtils.decryptAes(QADelete),
            object : TypeToken<List<MyAsk>>() {}.getType()
        ) as MutableList<MyAsk>?

        return myAskData
    }
}
