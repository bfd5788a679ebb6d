/*
 * Turns an img tag into an ImageSpan over an object replacement character, loading the picture
 * synchronously from the src URL through the overridable loadBitmap.
 */
package tags

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style
import java.net.URL

/**
 * img: the picture of src, loaded here (the renderer runs off the main thread), in its own size.
 * A picture that does not load leaves nothing.
 */
open class ImageTagHandler : TagHandler() {
    override fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        val src = node.getAttribute("src") ?: return
        val bitmap = loadBitmap(src) ?: return
        // The placeholder character gives the span text to cover; a missing src or a picture that
        // will not decode returns before anything is appended.
        builder.append("\uFFFC")
        val drawable = BitmapDrawable(null, bitmap)
        // The bounds are the bitmap's pixel size, so the picture is drawn unscaled.
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        spanSink.addSpan(start, builder.length, ImageSpan(drawable))
    }

    open fun loadBitmap(src: String): Bitmap? = try {
        URL(src).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
