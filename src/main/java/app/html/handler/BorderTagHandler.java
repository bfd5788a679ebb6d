/*
 * Adds a StyleSpan over a tag's range when the tag has a border attribute, then hands the tag to
 * the wrapped style handler.
 */
package app.html.handler;

import android.text.SpannableStringBuilder;

import net.nightwhistler.htmlspanner.style.Style;

import app.html.SpanSink;

import app.spans.StyleSpan;

import app.markup.HtmlTag;

public final class BorderTagHandler extends DelegatingTagHandler {
    public BorderTagHandler(StyleTagHandler tagHandler) {
        super(tagHandler);
    }

    @Override
    public final void handleTag(HtmlTag htmlTag, SpannableStringBuilder spannableStringBuilder, int start, int end, Style style, SpanSink spanSink) {
        int spanStart = start;
        int spanEnd = end;
        // Any value, even an empty one, triggers the span, which uses the incoming style before
        // the wrapped handler swaps in an inline style.
        if (htmlTag.getAttribute("border") != null) {
            spanSink.addSpan(spanStart, spanEnd, new StyleSpan(style, spanStart, spanEnd, this.renderer.collapseSpaces));
        }
        super.handleTag(htmlTag, spannableStringBuilder, start, end, style, spanSink);
    }
}
