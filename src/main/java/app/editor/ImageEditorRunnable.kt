/*
 * Does one of two unrelated jobs, picked by kind, with an untyped target, so a target that does
 * not match its kind throws ClassCastException when run. For fonts it reads the repository's
 * lastTime, starts an asynchronous Retrofit call and returns at once; FontDownloadCallback handles
 * the reply.
 */
package app.editor

import app.font.FontDownloadCallback
import app.font.FontRepository
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.FontData
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import retrofit2.Callback

/**
 * kind picks what target must be: 2 an ImageEditorActivity, whose text frame is resized to the
 * image once the image view is laid out again; any other kind a FontRepository, whose font list
 * is asked from the server for changes since its last refresh.
 */
@Suppress("UNCHECKED_CAST")
class ImageEditorRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> ImageEditorActivity.resizeEditText(target as ImageEditorActivity)
            else -> {
                val repository = target as FontRepository
                ApiManager.getService().getFont(repository.lastTime)
                    .enqueue(FontDownloadCallback(repository) as Callback<BaseModel<FontData>>)
            }
        }
    }
}
