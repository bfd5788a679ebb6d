/* Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner): a small replacement written for this app, with only the members the app calls. */
package net.nightwhistler.htmlspanner;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Turns HTML into styled text. Android's own Html parser does the work (paragraphs, headings,
 * bold, italic, underline, links, lists, line breaks); blank lines it leaves at the end are removed.
 */
public class HtmlSpanner {

    public HtmlSpanner() {
    }

    public Spannable fromHtml(String html) {
        // Android's Html parser does this work, unlike HtmlSpanner, which parses with HtmlCleaner
        // through its own tag handlers and CSS.
        CharSequence spanned = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY)
                : legacyFromHtml(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        builder.delete(end, builder.length());
        return builder;
    }

    @SuppressWarnings("deprecation")
    private static CharSequence legacyFromHtml(String html) {
        return Html.fromHtml(html);
    }
}
