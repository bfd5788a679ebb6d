/*
 * Turns an a tag into a URLSpan over its text from start to end when href is present, then lets
 * the base handler apply its style either way.
 */
package tags

import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/** a: the text links to its href; a tag without href is plain text. */
open class LinkTagHandler : TagHandler() {
    override fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        val href = node.getAttribute("href")
        if (href != null) {
            spanSink.addSpan(start, end, URLSpan(href))
        }
        super.handleTag(node, builder, start, end, style, spanSink)
    }
}
