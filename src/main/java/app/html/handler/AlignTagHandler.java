/*
 * Sets the text alignment of a tag's style from its align attribute, then passes the tag on to the
 * wrapped handler.
 */
package app.html.handler;

import android.text.SpannableStringBuilder;

import net.nightwhistler.htmlspanner.style.Style;

import app.html.SpanSink;

import app.html.tags.TagHandler;

import app.markup.HtmlTag;

public final class AlignTagHandler extends DelegatingTagHandler {
    public AlignTagHandler(TagHandler tagHandler) {
        super(tagHandler);
    }

    @Override
    public final void handleTag(HtmlTag htmlTag, SpannableStringBuilder spannableStringBuilder, int start, int end, Style style, SpanSink spanSink) {
        // Matched case-insensitively, so align="CENTER" gives CENTER; a missing attribute or any
        // other value, such as "justify", passes the style through unchanged.
        String attribute = htmlTag.getAttribute("align");
        if ("right".equalsIgnoreCase(attribute)) {
            style = style.setTextAlignment(Style.TextAlignment.RIGHT);
        } else if ("center".equalsIgnoreCase(attribute)) {
            style = style.setTextAlignment(Style.TextAlignment.CENTER);
        } else if ("left".equalsIgnoreCase(attribute)) {
            style = style.setTextAlignment(Style.TextAlignment.LEFT);
        }
        super.handleTag(htmlTag, spannableStringBuilder, start, end, style, spanSink);
    }
}
