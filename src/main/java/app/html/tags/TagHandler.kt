/*
 * Style is resolved in both open and close from the same rules, so a block tag breaks its line on
 * both sides by the same decision. handleNode gets the resolved style before any child text
 * exists. handleTag queues a StyleAction that runs only once the whole text is built.
 */
package app.html.tags

import android.text.SpannableStringBuilder
import app.html.SpanSink
import app.html.SpannerListener
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style

/**
 * Renders a tag with a fixed style: a block tag starts and ends on a line of its own, and the
 * style (merged with the page's stylesheet rules for the tag) is set over the tag's text.
 * Subclasses change handleNode (before the children) or handleTag (after them).
 */
open class TagHandler @JvmOverloads constructor(private val style: Style = Style()) : SpannerListener() {

    open fun getStyle(): Style = style

    override fun open(node: HtmlTag, builder: SpannableStringBuilder, spanSink: SpanSink) {
        // Stylesheet rules are applied over the handler's own style, so a matching rule can change
        // the displayStyle that decides the line break.
        val useStyle = spanSink.getStyle(node, getStyle())
        if (useStyle.displayStyle == Style.DisplayStyle.BLOCK) {
            appendNewLine(builder)
        }
        handleNode(node, builder, useStyle, spanSink)
    }

    override fun close(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, spanSink: SpanSink) {
        handleTag(node, builder, start, end, spanSink.getStyle(node, getStyle()), spanSink)
    }

    /** Runs before the children are rendered; nothing by default. */
    open fun handleNode(node: HtmlTag, builder: SpannableStringBuilder, style: Style, spanSink: SpanSink) {}

    /** Sets the style over start..end; a block tag then ends its line. */
    open fun handleTag(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, style: Style, spanSink: SpanSink) {
        // addSpan drops an empty range, so a tag with no text gets no StyleAction.
        spanSink.addSpan(start, end, StyleAction(style, start, end))
        if (style.displayStyle == Style.DisplayStyle.BLOCK) {
            appendNewLine(builder)
        }
    }

    companion object {
        /** Ends the current line, unless the text is empty or already ends with a line break. */
        @JvmStatic
        fun appendNewLine(builder: SpannableStringBuilder) {
            // Keeps consecutive blocks from leaving blank lines: <p>a</p><p>b</p> builds a,
            // newline, b, newline, because the second open already finds a line break at the end.
            if (builder.isNotEmpty() && builder[builder.length - 1] != '\n') {
                builder.append('\n')
            }
        }
    }
}
