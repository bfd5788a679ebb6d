/*
 * A Kotlin function object, so it can be passed wherever a () -> Unit is expected.
 */
package callbacks

import com.blankj.utilcode.util.ActivityUtils
import events.BitmapEvent
import org.zalrivan.easybible.util.ImageSaveHelper

/**
 * Runs once the storage permission is granted: shares the image of the event.
 */
class ShareBitmapEvent(private val event: BitmapEvent) : () -> Unit {
    override fun invoke() {
        // A missing bitmap or no top activity ends the call silently.
        val bitmap = event.bitmap ?: return
        val context = ActivityUtils.getTopActivity() ?: return
        // Naming the file by the current millisecond time gives each shared file its own name.
        ImageSaveHelper.shareBitmap(context, bitmap, "share_" + System.currentTimeMillis() + ".jpg")
    }
}
