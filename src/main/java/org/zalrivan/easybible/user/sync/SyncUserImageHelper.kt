/*
 * Keeps the locally stored user images in step with the server through a push-then-pull protocol.
 * Unsynced rows in UserImageDao are uploaded by UploadUserDataTask on the background executor.
 * Server changes are then pulled by syncData whenever versionClient trails versionServer by more
 * than one. The two persisted version counters and the in-memory lastSyncTime are shared with
 * UploadImageRequest, which updates them after uploads. resetSyncState clears both counters and
 * the whole image table so the next pull starts from version 0.
 */
package org.zalrivan.easybible.user.sync

import android.graphics.Bitmap
import app.analytics.NetworkUtils2
import app.dao.UserImageDao
import remote.request
import java.io.File
import login.LoginManager
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.config.ConfigCallback
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.user.sync.syncModel.SafeSyncImageModel
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.CryptoUtils
import playerevents.CallbackTask

@Suppress("Detekt.TooManyFunctions")
object SyncUserImageHelper {

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000); a throttled pull is skipped if the
     * last successful pull is more recent than this.
     */
    private const val minSyncInterval = 5 * 60 * 1000L
    /**
     * Plain in-memory field, so a new process starts at 0 and its first throttled pull always
     * runs; it is set only after a pull with status "1".
     */
    var lastSyncTime: Long = 0L
    private const val maxQueueSize: Int = 60

    /**
     * Creates the bible/images folder under the app files directory when missing and returns the
     * File for name plus ".jpg"; the image file itself is not created here.
     */
    fun getImageFile(name: String): File {
        val imageDirectory = File(App.instance.filesDir, "bible/images")
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs()
        }
        val fileName = "$name.jpg"
        val file = File(imageDirectory, fileName)
        return file
    }

    private val userImageDaoLazy = lazy {
        AskDb.getInstance(App.instance).userImageDao()
    }

    fun getUserImageDao(): UserImageDao = userImageDaoLazy.value

    /**
     * A null result from getUnsynced counts as nothing pending.
     */
    internal fun hasPendingUploads(): Boolean = getUserImageDao().getUnsynced()?.isNotEmpty() == true

    /**
     * Keeps the first 60 rows in the order getVisibleImages returns them and deletes the rest;
     * with 75 rows, indices 60 to 74 (15 rows) are removed.
     */
    internal fun trimUploadQueue() {
        val list = getUserImageDao().getVisibleImages()
        if (list.size > maxQueueSize) {
            getUserImageDao().deleteList(list.subList(maxQueueSize, list.size))
        }
    }


    /**
     * Offline, no network or sync disabled ends at once with the listener. Pending uploads are
     * pushed first, and a pull follows only when that upload succeeded and left a version gap.
     * Otherwise it pulls directly.
     */
    fun sync(needLimitTime: Boolean = true, listener: (() -> Unit)? = null) {
        if (!UserContext.getInstance().isOnline() || !NetworkUtils2.isNetworkAvailable() || !LoginManager.getInstance().isSyncEnable()) {
            listener?.invoke()
            return
        }
        if (hasPendingUploads()) {
            val uploadTask = UploadUserDataTask(
                callback = { boolean ->
                    if (boolean) {
                        // Example: client 4, server 6 gives 5 < 6, so the missing versions are
                        // pulled; client 5, server 6 gives 6 < 6, false, and the listener ends the
                        // sync.
                        if (versionClient + 1 < versionServer) {
                            // 无法连续，继续同步
                            syncData(needLimitTime, listener)
                        } else {
                            listener?.invoke()
                        }
                    } else {
                        listener?.invoke()
                    }
                }, forceUpload = false)
            BackgroundExecutor.getInstance().executor.execute(uploadTask)
        } else {
            syncData(needLimitTime, listener)
        }
    }

    // client 图片同步版本
    internal var versionClient by BooleanPreference(0L, "user_image_version_client", "UserSharePreference")

    // server 图片同步版本
    internal var versionServer by BooleanPreference(0L, "user_image_version_server", "UserSharePreference")

    /**
     * Asks the server for all changes after versionClient, sending the user id encrypted through
     * CryptoUtils.encryptRsaWithKey.
     */
    private fun syncData(needLimitTime: Boolean, listener: (() -> Unit)?) {
        // With needLimitTime false the five-minute throttle is bypassed.
        if (needLimitTime) {
            if (System.currentTimeMillis() - lastSyncTime < minSyncInterval) {
                listener?.invoke()
                return
            }
        }
        // If encrypting the user id throws, no request is sent and only the listener runs.
        val encrypt = try {
            CryptoUtils.encryptRsaWithKey(
                UserContext.getInstance().getUserId(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB"
            )
        } catch (exception: Exception) {
            listener?.invoke()
            return
        }
        request<SafeSyncImageModel, BaseModel<SafeSyncImageModel>> {
            this.loader = {
                ApiManager.getService().syncUserImage(encrypt, versionClient)
            }
            this.onSuccess = ori@{ oriR: SafeSyncImageModel ->
                val model = oriR.toSyncImageModel()
                if (model.status == "1") {
                    val imageList = mutableListOf<UserImage>()
                    val deleteList = mutableListOf<UserImage>()
                    model.imageList.forEach {
                        // Rows with deleted 0 are stored as synced (syncStatus 0); any other
                        // deleted value sends the row to deleteList for local removal.
                        if (it.deleted == 0) {
                            it.syncStatus = 0
                            imageList.add(it)
                        } else {
                            deleteList.add(it)
                        }
                    }
                    getUserImageDao().insertAllIgnoring(imageList)
                    getUserImageDao().deleteList(deleteList)
                    trimUploadQueue()
                    // Both counters take the server version, closing any gap UploadImageRequest
                    // recorded. A non-"1" status or an error leaves versions and lastSyncTime
                    // untouched, so the next call can retry immediately.
                    versionClient = model.version
                    versionServer = model.version
                    lastSyncTime = System.currentTimeMillis()
                }
                listener?.invoke()
            }
            this.onError = onError@{ _, _ ->
                listener?.invoke()
            }
        }
    }

    /**
     * Zeroing versionClient makes the next pull request everything from version 0, matching the
     * emptied table.
     */
    fun resetSyncState() {
        versionClient = 0L
        versionServer = 0L
        lastSyncTime = 0L
        BackgroundExecutor.getInstance().executor.execute(LoginCallback())
        getUserImageDao().deleteAll()
    }

    /**
     * 退出登陆 上传数据
     */
    fun logoutUpLoad(checkSync: Boolean, listener: ConfigCallback) {
        // With checkSync false and sync disabled, nothing is uploaded; local state is wiped and
        // success reported.
        if (!checkSync && !LoginManager.getInstance().isSyncEnable()) {
            resetSyncState()
            listener.onComplete(true)
            return
        }
        // Nothing can or needs to be sent, so local state is wiped and success reported.
        if (!NetworkUtils2.isNetworkAvailable() || !UserContext.getInstance().isOnline() || !hasPendingUploads()) {
            resetSyncState()
            listener.onComplete(true)
            return
        }
        // The forced upload is tried at most twice. Only if the second attempt also fails is local
        // state reset and false reported.
        val uploadUserDataTask = UploadUserDataTask(callback = { b ->
            if (b) {
                listener.onComplete(true)
            } else {
                val uploadTask = UploadUserDataTask(callback = {
                    if (!it) {
                        resetSyncState()
                        listener.onComplete(false)
                    } else {
                        listener.onComplete(true)
                    }
                }, forceUpload = true)
                BackgroundExecutor.getInstance().executor.execute(uploadTask)
            }
        }, forceUpload = true)
        BackgroundExecutor.getInstance().executor.execute(uploadUserDataTask)
    }

    fun upLoadImage(bitmap: Bitmap?, listener: ((Boolean) -> Unit)?) {
        // A null bitmap means flush the pending queue; false is reported when there is no network,
        // sync is off or nothing is pending.
        if (bitmap == null) {
            if (!NetworkUtils2.isNetworkAvailable() || !LoginManager.getInstance().isSyncEnable() || !hasPendingUploads()) {
                listener?.invoke(false)
                return
            }
            val uploadTask = UploadUserDataTask(callback = listener, forceUpload = false)
            BackgroundExecutor.getInstance().executor.execute(uploadTask)
        } else {
            BackgroundExecutor.getInstance().executor.execute(
                CallbackTask<Boolean>(3, listener, bitmap))
        }
    }
}
