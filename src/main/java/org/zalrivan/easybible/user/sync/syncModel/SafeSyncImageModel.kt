/*
 * Carries an image sync result whose image list arrives as an encrypted JSON string, and converts
 * it into a SyncImageModel with that list decrypted and parsed.
 */
package org.zalrivan.easybible.user.sync.syncModel

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import org.zalrivan.easybible.api.entity.SyncImageModel
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.util.CryptoUtils

data class SafeSyncImageModel(
    var status: String? = null,
    val version: Long = 0,
    val imageList: String? = null
) {
    fun toSyncImageModel(): SyncImageModel {
        val model = SyncImageModel()
        model.status = status
        model.version = version
        // The TypeToken subclass carries the List<UserImage> element type so Gson builds UserImage
        // objects rather than generic maps.
        model.imageList = GsonUtils.fromJson<List<UserImage>>(
            CryptoUtils.decryptAes(imageList),
            object : TypeToken<List<UserImage>>() {}.type
        )
        return model
    }
}
