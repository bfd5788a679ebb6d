/*
 * Static text helpers for copying to the clipboard, comparing strings when either may be null, and
 * stripping '@' markers and \qt tags from verse text. stripMarkup takes a fast path for text that
 * cannot hold position markers, and otherwise walks the markers one by one.
 */
package org.zalrivan.easybible.app;

import android.content.Context;
import android.text.ClipboardManager;

import androidx.annotation.Nullable;

public final class TextHelper {

    // Android clipboard
    public static void copyToClipboard(String text) {
        // Uses the legacy android.text ClipboardManager through App.instance, so App.onCreate must
        // have run first.
        final ClipboardManager clipboard = (ClipboardManager) App.instance.
                getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Two nulls are equal, and null against a string is unequal in either order: a null a returns
     * false, and a null b makes equals return false.
     */
    public static boolean equalsNullSafe(String a, String b) {
        if (a == b) {
            return true;
        }
        if (a == null) {
            return false;
        }
        return a.equals(b);
    }

    @Nullable
    public static String stripMarkup(@Nullable String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        char lastChar = text.charAt(text.length() - 1);
        // Text that neither starts with '@' nor ends in a tab or newline skips marker parsing and
        // only loses its \qt tags.
        if (text.charAt(0) != '@' && lastChar != '\t' && lastChar != '\n') {
            return text.replace("\\qt*", "").replace("\\qt", "");
        }

        int endIndex;
        int pos = 0;
        char c;
        StringBuilder result = new StringBuilder(text.length());
        // Each '@' and the character after it are removed. Markers 0–4, 8 and ^ become one space,
        // unless the result is empty or already ends in whitespace. With '<', everything through
        // the closing "@>" is dropped, and any other marker vanishes. For example,
        // "@0Hello@1world" becomes "Hello world".
        while ((endIndex = text.indexOf('@', pos)) != -1) {
            result.append(text, pos, endIndex);
            pos = endIndex + 2; // ignore @, and ignore the next char (position marker)
            if (endIndex + 1 < text.length()) {
                c = text.charAt(endIndex + 1);
                if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '8' || c == '^') {
                    // these markers are replaced by a single space
                } else if (c == '<') {
                    // skip everything up to and including the closing "@>"
                    int closeIx = text.indexOf("@>", pos);
                    if (closeIx != -1) {
                        // Without a closing "@>", pos stays just after "@<", so the rest of the
                        // text is kept.
                        pos = closeIx + 2;
                    }

                    continue;
                } else {
                    continue;
                }
                if (result.length() == 0) {
                    continue;
                } else {
                    c = result.charAt(result.length() - 1);
                    if (!Character.isWhitespace(c)) {
                        result.append(' ');
                    }
                }
            }
        }

        // the rest is cut off at its first line break
        int newlineIndex = text.indexOf("\n", pos);
        if (newlineIndex == -1) {
            result.append(text, pos, text.length());
        } else {
            result.append(text, pos, newlineIndex);
        }

        // "\qt*" is removed before "\qt"; in the other order its asterisk would be left behind.
        return result.toString().replace("\\qt*", "").replace("\\qt", "");
    }
}
