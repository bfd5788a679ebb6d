/*
 * Adds a newline for a br tag before passing the call to the wrapped style handler, so the break
 * comes ahead of anything that handler adds.
 */
package tags

import android.text.SpannableStringBuilder
import app.html.SpanSink
import app.html.handler.DelegatingTagHandler
import app.html.handler.StyleTagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/** br: a line break, then whatever the wrapped handler does. */
class LineBreakTagHandler(handler: StyleTagHandler) : DelegatingTagHandler(handler) {
    override fun handleTag(htmlTag: HtmlTag, sb: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        sb.append('\n')
        super.handleTag(htmlTag, sb, start, end, style, spanSink)
    }
}
