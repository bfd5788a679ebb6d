/*
 * Marks a sub tag's text from start to end with a SubscriptSpan and a RelativeSizeSpan of 0.7,
 * then applies the base handler's styling; 0.7 turns 20 px text into 14 px.
 */
package tags

import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SubscriptSpan
import app.html.SpanSink
import app.html.tags.TagHandler
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/** sub: smaller text below the line. */
open class SubTagHandler : TagHandler() {
    override fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        spanSink.addSpan(start, end, SubscriptSpan())
        spanSink.addSpan(start, end, RelativeSizeSpan(0.7f))
        super.handleTag(node, builder, start, end, style, spanSink)
    }
}
