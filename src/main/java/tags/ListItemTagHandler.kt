/*
 * Lays out li items: handleNode starts the item on a new line and writes its number inside an ol,
 * and handleTag bullets the other items and closes the line after the base styling.
 */
package tags

import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/**
 * li: a line of its own; in an ol it starts with its number ("1. "), elsewhere it gets a bullet.
 */
open class ListItemTagHandler : TagHandler() {
    override fun handleNode(node: HtmlTag, builder: SpannableStringBuilder, style: Style, spanSink: SpanSink) {
        appendNewLine(builder)
        if (node.parent?.getName() == "ol") {
            // The number is the index in the parent plus one, e.g. index 2 writes "3. ".
            builder.append("${node.indexInParent() + 1}. ")
        }
    }

    override fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        if (node.parent?.getName() != "ol") {
            spanSink.addSpan(start, end, BulletSpan(15))
        }
        super.handleTag(node, builder, start, end, style, spanSink)
        appendNewLine(builder)
    }
}
