/*
 * Renders pre as a monospace block: handleNode appends the node's text unchanged, skipChildren
 * keeps the child nodes from being processed on their own, and the style supplies the typeface and
 * block display.
 */
package tags

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/** pre: the text as written, spaces and line breaks kept, in a monospace block. */
class PreTagHandler : TagHandler(
    Style().setTypeface(Style.FontFamily("monospace", Typeface.MONOSPACE))
        .setDisplayStyle(Style.DisplayStyle.BLOCK)
) {
    override fun skipChildren(): Boolean = true

    override fun handleNode(node: HtmlTag, builder: SpannableStringBuilder, style: Style, spanSink: SpanSink) {
        builder.append(node.getText())
    }
}
