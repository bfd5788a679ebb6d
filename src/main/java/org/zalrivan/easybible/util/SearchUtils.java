/*
 * Splits a query in one pass over its characters, tracking whether the scan is inside double
 * quotes: plain words end at white space, and quoted phrases end at the closing quote with their
 * inner spaces kept. Example: Hello "In the beginning" world gives hello, +in the beginning,
 * world.
 */
package org.zalrivan.easybible.util;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

/** Turns what the user typed into search terms. */
public final class SearchUtils {
    private SearchUtils() {
    }

    /**
     * Lowercases the query and splits it at white space; a part in double quotes stays one term,
     * marked with a leading '+' (search it as that exact phrase). Null when nothing is left.
     */
    @Nullable
    public static String[] cleanSearchTerms(@Nullable String query) {
        if (query == null) return null;
        String q = query.toLowerCase(Locale.getDefault()).trim();
        ArrayList<String> terms = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '"') {
                // This is a closing quote, and an empty pair such as "" adds nothing.
                if (quoted) {
                    String phrase = current.toString().trim();
                    if (phrase.length() > 0) terms.add("+" + phrase);
                } else if (current.toString().trim().length() > 0) {
                    terms.add(current.toString().trim());
                }
                current.setLength(0);
                quoted = !quoted;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (current.length() > 0) terms.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        // The last word has no white space after it, so it is added here. Text after an unclosed
        // quote still counts as a phrase, so "in the gives +in the.
        String rest = current.toString().trim();
        if (rest.length() > 0) terms.add(quoted ? "+" + rest : rest);
        return terms.isEmpty() ? null : terms.toArray(new String[0]);
    }
}
