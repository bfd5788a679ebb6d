/*
 * Carries one page of collection sync data: four lists arrive as encrypted JSON strings beside
 * status, version and haveNext, and each getter decrypts its string and parses it with Gson only
 * when called.
 */
package org.zalrivan.easybible.user.sync.syncModel

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.api.entity.AskArticle
import org.zalrivan.easybible.api.entity.CollectionInfo
import org.zalrivan.easybible.ask.entity.AskCollection
import org.zalrivan.easybible.util.CryptoUtils

data class SafeCollectionSyncModel(
    var askDelete: String? = "",
    var askColl: String? = "",
    var articleColl: String? = "",
    var articleDelete: String? = "",
    var status: Int = 0,
    val version: Long = 0,
    var haveNext: Boolean = false,
) {

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds a
     * typed list instead of generic maps.
     */
    fun getArticleCollList() =
        GsonUtils.fromJson<List<CollectionInfo>>(CryptoUtils.decryptAes(articleColl), object : TypeToken<List<CollectionInfo>>() {}.type)

    fun getArticleDelList() =
        GsonUtils.fromJson<List<DeleteSyncModel>>(CryptoUtils.decryptAes(articleDelete), object : TypeToken<List<DeleteSyncModel>>() {}.type)

    fun getAskCollList() =
        GsonUtils.fromJson<List<AskArticle>>(CryptoUtils.decryptAes(askColl), object : TypeToken<List<AskArticle>>() {}.type)

    fun getAskDelList() =
        GsonUtils.fromJson<List<AskCollection>>(CryptoUtils.decryptAes(askDelete), object : TypeToken<List<AskCollection>>() {}.type)
}
