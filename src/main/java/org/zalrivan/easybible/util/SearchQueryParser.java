/*
 * Keyword search over a Version. The cleaned terms are searched one at a time through every
 * chapter of the selected books, and each term's hits are collected in a VerseSelection. The lists
 * are then intersected, so only verses matching every term remain; the intersection relies on the
 * hits coming in ascending ari order.
 */
package org.zalrivan.easybible.util;

import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;

import org.zalrivan.easybible.model.Book;
import org.zalrivan.easybible.model.Version;

/** The offline search of the Bible text: terms of a query, and the verses holding all of them. */
public final class SearchQueryParser {
    private SearchQueryParser() {
    }

    /** The terms of a query (see {@link TextSearchUtils.SearchTerms}). */
    public static final class QueryTerms {
        public final TextSearchUtils.SearchTerms terms;

        public QueryTerms(String[] cleanSearchTerms) {
            terms = new TextSearchUtils.SearchTerms(cleanSearchTerms);
        }
    }

    /** The words of a phrase; null when it is a single word. */
    @Nullable
    public static String[] splitWords(String phrase) {
        // For example, " in the beginning " gives three words, while "love" and an empty string
        // give one word each and so return null.
        String[] words = phrase.trim().split("\\s+");
        return words.length < 2 ? null : words;
    }

    /**
     * The aris of the verses of the version holding every term of the keyword (a '+' term as
     * that exact phrase of whole words, the others anywhere in a word), in Bible order. Only the
     * books set in selectedBooks are searched, all of them when none is set. Null for an empty
     * keyword.
     */
    @Nullable
    public static VerseSelection searchByKeyword(Version version, String keyWord, SparseBooleanArray selectedBooks) {
        String[] terms = SearchUtils.cleanSearchTerms(keyWord);
        // A null from cleanSearchTerms ends the search with null. An empty term array also returns
        // null, because the loop never sets result.
        if (terms == null) return null;
        VerseSelection result = null;
        for (String term : terms) {
            // A leading '+' marks an exact phrase and is cut off before searching.
            boolean exact = term.startsWith("+");
            String text = exact ? term.substring(1) : term;
            VerseSelection hits = new VerseSelection();
            for (Book book : version.getConsecutiveBooks()) {
                // A non-empty selectedBooks filters the books; a null or empty one searches all of
                // them.
                if (selectedBooks != null && selectedBooks.size() > 0 && !selectedBooks.get(book.bookId)) continue;
                // Chapters are 1-based, up to chapter_count, and each call adds that chapter's
                // hits to hits.
                for (int chapter = 1; chapter <= book.chapter_count; chapter++) {
                    TextSearchUtils.findInChapter(version, book, chapter, text, exact, Version.ari(book.bookId, chapter, 0), hits);
                }
            }
            // The first term's hits seed the result, and each later term narrows it.
            result = result == null ? hits : intersect(result, hits);
        }
        return result;
    }

    /** The aris in both (ascending) lists. */
    private static VerseSelection intersect(VerseSelection a, VerseSelection b) {
        VerseSelection res = new VerseSelection();
        int i = 0;
        int j = 0;
        // A merge walk that advances the smaller side: a=[5,8,12] and b=[8,9,12] yield [8,12].
        // Equal values advance both sides, so each shared ari is kept once.
        while (i < a.size && j < b.size) {
            int x = a.values[i];
            int y = b.values[j];
            if (x == y) {
                res.add(x);
                i++;
                j++;
            } else if (x < y) {
                i++;
            } else {
                j++;
            }
        }
        return res;
    }
}
