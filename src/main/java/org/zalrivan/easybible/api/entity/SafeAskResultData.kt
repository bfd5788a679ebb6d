/*
 * Holds a response whose user and QA list arrive as AES-encrypted JSON strings, and decrypts and
 * parses each one only when it is first asked for. getAskList and getUserInfo each store the
 * parsed value in its matching decrypted field, so later calls skip decryption. An empty source
 * string leaves that field null, so the getter returns null.
 */
package org.zalrivan.easybible.api.entity

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.util.CryptoUtils

data class SafeAskResultData(
    val user: String? = "",
    var categoryList: List<AskResultData.CategoryBean>? = null,
    var QAList: String? = "",
    var totalPage: Int = 0,
    var status: Int = 0,
    var image: String? = "",
    var imagePath: String? = "",
    var totalCount: String? = "",
    var decryptedQAList: List<AskArticle>? = null,
    var decryptedUser: UserInfo? = null
) {
    fun getAskList(): List<AskArticle>? {
        // Once this cache is set, QAList is never read again, so changing QAList later does not
        // change the result.
        if (decryptedQAList != null) {
            return decryptedQAList
        }
        if (!TextUtils.isEmpty(QAList)) {
            val json: String = CryptoUtils.decryptAes(QAList)
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AskArticle objects rather than plain maps.
            val turnsType = object : TypeToken<List<AskArticle>>() {}.getType()
            decryptedQAList = GsonUtils.fromJson<List<AskArticle>>(json, turnsType)
        }

        return decryptedQAList
    }

    fun getUserInfo(): UserInfo? {
        if (decryptedUser != null) {
            return decryptedUser
        }
        if (!TextUtils.isEmpty(user)) {
            val json: String = CryptoUtils.decryptAes(user)
            decryptedUser = GsonUtils.fromJson<UserInfo>(json, UserInfo::class.java)
        }

        return decryptedUser
    }
}
