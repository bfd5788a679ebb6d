package playerevents

import android.graphics.Bitmap
import com.google.android.exoplayer2.audio.d_2
import com.google.android.exoplayer2.drm.c_2
import tasks.TaskRunner
import media.Renderer
import media.VideoPlayer
import timelines.Timeline
import network.NetworkUtils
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
class CallbackTask(type: Int, target: Any?, payload: Any?) : Runnable {
    val type: Int
    val target: Any?
    val payload: Any?
    override fun run() {
        // Types: 0 forwards an exception, 1 forwards a c_2, 2 applies a timeline, and any other
        // type saves a bitmap.
        when (type) {
            0 -> {
                (target as d_2.a_2).b.s(payload as Exception?)
            }
            1 -> {
                c_2.a_2.a(target as c_2.a_2?, payload as c_2?)
            }
            2 -> {
                val videoPlayer = target as VideoPlayer
                val timeline = payload as Timeline
                // When headers is non-null, a placeholder timeline with the same sentinel value
                // used for unknown durations replaces the one supplied.
                videoPlayer.timeline = if (videoPlayer.headers == null) timeline else Timeline.PlaceholderTimeline(
                    -9223372036854775807L
                )
                videoPlayer.durationUs = timeline.getDurationUs()
                // Live means the length is not known and the timeline duration equals the unknown
                // sentinel.
                videoPlayer.isLive = videoPlayer.lengthKnown
                    .not() && timeline.getDurationUs() == -9223372036854775807L
                videoPlayer.dataType =
                    if (videoPlayer.isLive) 7 else 1
                val durationUs = videoPlayer.durationUs
                val isSeekable = timeline.isSeekable()
                val canAdjust = videoPlayer.isLive
                (videoPlayer.listener as Renderer).onTimelineUpdated(durationUs, isSeekable, canAdjust)
                // finishPrepare runs only on the first timeline update.
                if (!videoPlayer.prepared) {
                    videoPlayer.finishPrepare()
                }
            }
            else -> {
                saveBitmap(
                    target as ((Boolean) -> Unit)?,
                    payload as Bitmap
                )
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG and records it for upload. The callback gets false on every path
     * except when the upload task is handed off.
     */
    private fun saveBitmap(callback: ((Boolean) -> Unit)?, bitmap: Bitmap) {
        if (!UserContext.getInstance().isOnline) {
            if (callback != null) {
                callback(false)
            }
        } else {
            val info = UserImage()
            info.syncStatus = 1
            info.date = System.currentTimeMillis()
            // The id is the timestamp plus a counter from TaskRunner, so two saves in the same
            // millisecond still get different file names.
            info.id = info.date.toString() + TaskRunner.nextId()

            //save bitmap
            val dirFile = File(App.instance.filesDir, "bible/images")
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val imageFile = File(dirFile, info.id + ".jpg")
            val fos: FileOutputStream
            try {
                // If writing fails, no database record is inserted, so no record ever points at a
                // missing file.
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
            SyncUserImageHelper.getUserImageDao().insert(info)
            SyncUserImageHelper.trimUploadQueue()
            if (NetworkUtils.isConnected() && LoginManager.getInstance().isLoggedIn()) {
                if (SyncUserImageHelper.hasPendingUploads()) {
                    // The callback is handed to the upload task, which is responsible for
                    // reporting the result.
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
