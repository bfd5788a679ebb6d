/*
 * Holds an encrypted question list and a status; toAskForMatchData decrypts the list with
 * CryptoUtils, parses its JSON and returns an AskForMatchData.
 */
package org.zalrivan.easybible.api.entity

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.util.CryptoUtils

data class SafeAskForMatch(
    var questionList: String? = "",
    var status: Int = 0
) {
    fun toAskForMatchData(): AskForMatchData {
        val data = AskForMatchData()
        // A null or empty questionList skips decryption and leaves that field unassigned.
        if (!TextUtils.isEmpty(questionList)) {
            // There is no try here, so a decrypt or parse failure reaches the caller.
            data.questionList = GsonUtils.fromJson(
                CryptoUtils.decryptWithPublicKey(questionList),
                object : TypeToken<List<Question>>() {}.type
            ) as ArrayList<Question>
        }
        data.status = status
        return data
    }
}
