/*
 * Handles tags whose content is dropped: skipChildren returning true keeps the child nodes out,
 * and the empty handleTag adds no span.
 */
package tags

import android.text.SpannableStringBuilder
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/** A tag whose content is not shown (style): its children are skipped and nothing is set. */
open class IgnoreTagHandler : TagHandler() {
    override fun skipChildren(): Boolean = true

    override fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {}
}
