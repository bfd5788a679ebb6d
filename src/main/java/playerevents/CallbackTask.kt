/*
 * Deferred task that saves a bitmap as a JPEG under the app's files directory, records it as a
 * user image and, when possible, starts an upload. The target is cast to a Boolean callback and
 * the payload to a Bitmap. On every path that ends in this class, the callback receives false. On
 * the upload path, the callback is handed to UploadUserDataTask instead.
 */
package playerevents

import android.graphics.Bitmap
import tasks.TaskRunner
import app.analytics.NetworkUtils2
import login.LoginManager
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.user.sync.SyncUserImageHelper
import org.zalrivan.easybible.user.sync.UploadUserDataTask
import java.io.File
import java.io.FileOutputStream

/**
 * Runs one of several deferred callbacks, chosen by [type].
 */
class CallbackTask<T>(type: Int, target: Any?, payload: Any?) : Runnable {
    val type: Int
    val target: Any?
    val payload: Any?
    override fun run() {
        // Every type saves a bitmap (the player event types this class also served are not part
        // of the app).
        when (type) {
            else -> {
                saveBitmap(
                    target as ((Boolean) -> Unit)?,
                    payload as Bitmap
                )
            }
        }
    }

    private fun saveBitmap(callback: ((Boolean) -> Unit)?, bitmap: Bitmap) {
        // Offline, nothing is written and the callback is told false.
        if (!UserContext.getInstance().isOnline) {
            if (callback != null) {
                callback(false)
            }
        } else {
            val info = UserImage()
            info.syncStatus = 1
            info.date = System.currentTimeMillis()
            // The id joins the current millisecond time with TaskRunner.nextId(). It also names
            // the JPEG file.
            info.id = info.date.toString() + TaskRunner.nextId()

            //save bitmap
            val dirFile = File(App.instance.filesDir, "bible/images")
            // mkdirs creates bible/images and any missing parent directories on the first save.
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val imageFile = File(dirFile, info.id + ".jpg")
            val fos: FileOutputStream
            try {
                fos = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                if (callback != null) {
                    callback(false)
                }
                return
            }

            //save info
            SyncUserImageHelper.getUserImageDao().insertImage(info)
            SyncUserImageHelper.trimUploadQueue()
            // If the device is disconnected or the user is logged out, the image stays stored
            // locally and the callback gets false.
            if (NetworkUtils2.isConnected() && LoginManager.getInstance().isLoggedIn()) {
                if (SyncUserImageHelper.hasPendingUploads()) {
                    // The upload runs on the shared background executor, and the callback is
                    // passed to it rather than called here.
                    BackgroundExecutor.getInstance().executor.execute(UploadUserDataTask(callback, false))
                } else {
                    if (callback != null) {
                        callback(false)
                    }
                }
            } else {
                if (callback != null) {
                    callback(false)
                }
            }
        }
    }

    init {
        this.type = type
        this.target = target
        this.payload = payload
    }
}
