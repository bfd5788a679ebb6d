/*
 * Turns an upload-image response into UploadImageModel. status, version and serverDelete pass
 * through as they are, while list is AES-decrypted and parsed.
 */
package org.zalrivan.easybible.api.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.util.CryptoUtils

data class SafeUploadImage(
    var status: String? = "",
    val version: Long = 0L,
    var list: String? = "",
    val serverDelete: List<String?>? = null
) {
    fun toUploadImageModel(): UploadImageModel {
        val m = UploadImageModel()
        m.status = status
        m.version = version
        m.serverDelete = serverDelete
        // The TypeToken supplies the UserImage element type.
        m.list = GsonUtils.fromJson<MutableList<UserImage>>(
            CryptoUtils.decryptAes(list),
            object : TypeToken<List<UserImage>>() {}.getType()
        )
        return m
    }
}
