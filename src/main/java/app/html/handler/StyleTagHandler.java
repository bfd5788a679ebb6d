/*
 * Applies a tag's inline style attribute when the renderer trims text: handleNode parses the
 * declarations and pushes the resulting style on a stack, and handleTag pops it to pass on in
 * place of the style it was given. Pushes and pops must pair up, innermost tag first, and trimText
 * must not change between a tag's two calls.
 */
package app.html.handler;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.style.Style;

import app.html.SpanSink;

import app.css.CssParser;

import app.markup.HtmlTag;

public final class StyleTagHandler extends DelegatingTagHandler {
    /**
     * Set by handleNode to the latest inline style, for tags that have a style attribute while
     * trimText is on.
     */
    public Style inlineStyle;

    /** Inline styles of open styled tags, innermost last; handleTag takes its own from the end. */
    private final List<Style> inlineStyles = new ArrayList<>();

    public StyleTagHandler(AlignTagHandler tagHandler) {
        super(tagHandler);
    }

    @Override
    public final void handleNode(HtmlTag htmlTag, SpannableStringBuilder spannableStringBuilder, Style style, SpanSink spanSink) {
        String attribute = htmlTag.getAttribute("style");
        // Without trimText or a style attribute nothing is pushed, matching the same test in
        // handleTag.
        if (!this.renderer.trimText || attribute == null) {
            super.handleNode(htmlTag, spannableStringBuilder, style, spanSink);
            return;
        }
        // A malformed declaration discards the whole inline style.
        boolean valid = true;
        Style parsedStyle = style;
        // For "color:red;font-size:12px" this runs twice; a trailing semicolon adds no item, but
        // "a:b; " or a value holding a colon, like a URL, gives the wrong part count.
        for (String declaration : attribute.split(";")) {
            String[] keyValue = declaration.split(":");
            if (keyValue.length != 2) {
                valid = false;
                break;
            }
            CssParser.StyleRule rule = CssParser.parseRule(keyValue[0].toLowerCase().trim(), keyValue[1].toLowerCase().trim());
            // Unrecognised properties give no rule and are skipped.
            if (rule != null) {
                parsedStyle = rule.apply(parsedStyle);
            }
        }
        if (valid) {
            style = parsedStyle;
        }
        // Pushed even when parsing failed, so handleTag's pop still finds an entry.
        this.inlineStyle = style;
        this.inlineStyles.add(style);
        super.handleNode(htmlTag, spannableStringBuilder, style, spanSink);
    }

    @Override
    public final void handleTag(HtmlTag htmlTag, SpannableStringBuilder sb, int start, int end, Style style, SpanSink spanSink) {
        if (!this.renderer.trimText || htmlTag.getAttribute("style") == null) {
            super.handleTag(htmlTag, sb, start, end, style, spanSink);
        } else {
            super.handleTag(htmlTag, sb, start, end, this.inlineStyles.remove(this.inlineStyles.size() - 1), spanSink);
        }
    }
}
