package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.n_2
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.util.CryptoUtils

data class SafeAskDetailData(
    val QA: String? = "",
    var recommend: String? = "",//  List<AskArticle>
    var status: Int = 0
) {
    fun toAskDetailData(): AskDetailData {
        val data = AskDetailData()
        data.status = status
        try {
            // Both fields arrive encoded and are decoded before parsing.
            data.askArticle = n_2.a(AskArticle::class.java, CryptoUtils.decode(QA))
            data.recommend = n_2.b(
                CryptoUtils.decode(recommend),
                object : TypeToken<List<AskArticle>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
