package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.n_2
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
     * QAList and QADelete are decrypted independently; each becomes its own list, so one being
     * absent does not affect the other.
     */
    fun toMyAskData(): MyAskData {
        val myAskData = MyAskData()

        myAskData.status = status
        myAskData.totalPage = totalPage
        myAskData.version = version

        // The cast requires the parser to return a mutable list type or null.
        myAskData.askList = n_2.b<MutableList<MyAsk>>(
            CryptoUtils.decrypt(QAList),
            object : TypeToken<List<MyAsk>>() {}.getType()
        ) as MutableList<MyAsk>?

        myAskData.deleteList = n_2.b<MutableList<MyAsk>>(
            CryptoUtils.decrypt(QADelete),
            object : TypeToken<List<MyAsk>>() {}.getType()
        ) as MutableList<MyAsk>?

        return myAskData
    }
}
