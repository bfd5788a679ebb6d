/*
 * Turns a response carrying an AES-encrypted JSON user list into AskUsersData, copying status
 * unchanged.
 */
package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.ask.entity.AskUser
import org.zalrivan.easybible.util.CryptoUtils

data class SafeAskUsersData(
    var users: String? = "",
    var status: Int
) {
    fun toAskUsersData(): AskUsersData {
        val askUsersData = AskUsersData()
        askUsersData.status = status
        // Decrypts and parses users on every call and caches nothing. The TypeToken supplies the
        // AskUser element type.
        askUsersData.users = GsonUtils.fromJson<ArrayList<AskUser>>(
            CryptoUtils.decryptAes(users),
            object : TypeToken<List<AskUser>>() {}.getType()
        ) as java.util.ArrayList<AskUser>?
        return askUsersData
    }
}
