/*
 * Holds encrypted QA and recommendation strings plus a status; toAskDetailData decrypts each with
 * CryptoUtils and parses the JSON into an AskDetailData.
 */
package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.util.CryptoUtils

data class SafeAskDetailData(
    val QA: String? = "",
    var recommend: String? = "",//  List<AskArticle>
    var status: Int = 0
) {
    fun toAskDetailData(): AskDetailData {
        val data = AskDetailData()
        // Status is copied before the try, so it survives a decrypt or parse failure.
        data.status = status
        // Both parses share one try, so if QA fails, recommend is never assigned.
        try {
            data.askArticle = GsonUtils.fromJson(CryptoUtils.decryptWithPublicKey(QA), AskArticle::class.java)
            data.recommend = GsonUtils.fromJson(
                CryptoUtils.decryptWithPublicKey(recommend),
                object : TypeToken<List<AskArticle>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
