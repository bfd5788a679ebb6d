/*
 * Base for tag handlers that form a chain: each forwards tag, node and renderer calls to the
 * handler it wraps, so subclasses can adjust the style or add spans before calling super. The
 * chain's style comes from the wrapped handler, not its own.
 */
package app.html.handler;

import android.text.SpannableStringBuilder;

import net.nightwhistler.htmlspanner.style.Style;

import app.html.HtmlRenderer;
import app.html.SpanSink;

import app.html.tags.TagHandler;

import app.markup.HtmlTag;

public class DelegatingTagHandler extends TagHandler {

    public final TagHandler wrapped;

    public DelegatingTagHandler(final TagHandler tagHandler) {
        super(new Style());
        this.wrapped = tagHandler;
    }

    @Override
    public final void setRenderer(final HtmlRenderer renderer) {
        this.renderer = renderer;
        if (this.wrapped != null) {
            this.wrapped.setRenderer(renderer);
        }
    }

    @Override
    public void handleTag(final HtmlTag htmlTag, final SpannableStringBuilder sb, final int start, final int end, final Style style, final SpanSink spanSink) {
        if (this.wrapped != null) {
            this.wrapped.handleTag(htmlTag, sb, start, end, style, spanSink);
        }
    }

    @Override
    public void handleNode(final HtmlTag htmlTag, final SpannableStringBuilder sb, final Style s, final SpanSink spanSink) {
        if (this.wrapped != null) {
            this.wrapped.handleNode(htmlTag, sb, s, spanSink);
        }
    }

    @Override
    public final Style getStyle() {
        return this.wrapped.getStyle();
    }
}
