/*
 * Builds and sends an image upload from the images the dao reports as unsynced. Images with
 * syncStatus 1 whose local file exists add their model to one list and their file name and Base64
 * content to a JSON array. Every other image adds only its id. The user id goes through
 * CryptoUtils.encryptRsaWithKey, and the other three payloads go through encryptAes. Each becomes
 * a text/plain body handed to UploadImageRequest along with forceUpload, both lists and the
 * callback.
 */
package org.zalrivan.easybible.user.sync

import android.util.Base64
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.CryptoUtils
import org.json.JSONArray
import org.json.JSONObject
import org.zalrivan.easybible.api.Request
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.SafeUploadImage

/**
 * Gathers unsynced images, encodes them, and hands the request bodies to UploadImageRequest, passing
 * the callback along.
 */
class UploadUserDataTask(private val callback: ((Boolean) -> Unit)?, private val forceUpload: Boolean)
    : Runnable {

    override fun run() {
        val images = SyncUserImageHelper.getUserImageDao().getUnsynced()
        val unsynced = ArrayList<UserImage>()
        val unchanged = ArrayList<String>()
        val removed = ArrayList<UserImage>()
        val imageBytes = JSONArray()
        images.forEach {
            when {
                it.syncStatus == 1 -> {
                    val inputStream = SyncUserImageHelper.getImageFile(it.id)
                    if (FileUtils.isFileExists(inputStream)) {
                        unsynced.add(it)
                        val jsonObject = JSONObject()
                        jsonObject.put("imageName", inputStream.name)
                        val bytes = FileIOUtils.readFile2BytesByStream(inputStream)
                        // An empty or unreadable file is still sent, but with an empty imageBytes
                        // string.
                        jsonObject.put("imageBytes", if (bytes != null && bytes.isNotEmpty()) {
                            // NO_WRAP keeps the Base64 text on one line so it sits cleanly in the
                            // JSON string.
                            Base64.encodeToString(bytes, Base64.NO_WRAP)
                        } else {
                            ""
                        })
                        imageBytes.put(jsonObject)
                    } else {
                        removed.add(it)
                    }
                }
                else -> unchanged.add(it.id)
            }
        }
        LogUtils.d(UserContext.getInstance().userId)
        // If encrypting the user id throws, the callback gets false and nothing is sent; when the
        // callback is null, the task simply returns.
        val deviceIdRequestBody: RequestBody = try {
            RequestBody.create(MediaType.parse("text/plain"), CryptoUtils.encryptRsaWithKey(
                    UserContext.getInstance().userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"))
        } catch (_: Exception) {
            callback?.invoke(false)
            return
        }
        // Swap the list's surrounding brackets for braces
        val jsonImageArray = unsynced.toString()
                .replaceFirst("[", "{")
                .replaceRange(unsynced.toString().length - 1, unsynced.toString().length, "}")
        val jsonImages = jsonImageArray
        // An empty id list is sent as an empty string rather than "[]".
        val jsonUnchanged = if (unchanged.isEmpty()) "" else unchanged.toString()
        val imageRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                CryptoUtils.encryptAes(jsonImages))
        val unchangedRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                CryptoUtils.encryptAes(jsonUnchanged))
        val imageBytesRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                CryptoUtils.encryptAes(imageBytes.toString()))
        // The unsynced and unchanged lists are passed alongside the encrypted bodies.
        Request<SafeUploadImage, BaseModel<SafeUploadImage>>().apply(UploadImageRequest(deviceIdRequestBody, imageRequestBody,
                imageBytesRequestBody, unchangedRequestBody, forceUpload, unsynced, unchanged, callback)).request()
    }
}
