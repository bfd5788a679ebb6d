/*
 * Finds the verses of a chapter that contain a search term. findInChapter scans the lowercased
 * chapter text, where verses are separated by '\n'. It searches either for the raw term or, in
 * whole-word mode, with indexOfWord for a single word or findPhrase for several words in sequence.
 * It then turns each match offset into a verse number by counting line breaks. Markup in the form
 * of '@' plus one character, or an '@<…@>' span, is skipped between phrase words and tolerated
 * just before a word.
 */
package org.zalrivan.easybible.util;

import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;

import org.zalrivan.easybible.model.Book;
import org.zalrivan.easybible.model.Version;

/**
 * 功能：经文内容搜索
 */
public final class TextSearchUtils {

    public static final int defaultIndex = 0;
    private static final Semaphore semaphore = new Semaphore(1);

    public static int findPhrase(String t, String words[], int start, @Nullable int[] lengthArray) {
        int tLength = t.length();
        int j = start;

        phraseloop: while (true)  {
            int firstWordStart = indexOfWord(j, t, words[0]);
            if (firstWordStart == -1)  {
                lengthArray[0] = 0;
                return -1;
            }

            j = firstWordStart + words[0].length();
            int k = 1;

            while (k < words.length)  {
                while (j < tLength)  {
                    char ch = t.charAt(j);
                    // An '@' followed by '<' jumps past the closing "@>"; any other '@' skips
                    // itself and the next character.
                    if (ch == '@') {
                        if (j != tLength - 1) {
                            j++;
                            if (t.charAt(j) == '<') {
                                int idx = t.indexOf("@>", j + 1);
                                if (idx != -1)
                                    j = idx + 1;
                            }
                        }
                        j++;
                    }
                    else if (Character.isLetterOrDigit(ch)) {
                        break;
                    }
                    else if (ch != '\n') {
                        j++;
                    }
                    else {
                        // a line break ends the verse: search the first word again from here
                        j++;
                        continue phraseloop;
                    }
                }
                String nWord = words[k];
                int nWordStart = indexOfWord(j, t, nWord);
                // The next word must start exactly at the first letter after the gap; otherwise
                // the search for the first word restarts from j.
                if (nWordStart == -1 || nWordStart != j) {
                    continue phraseloop;
                }
                j = nWordStart + nWord.length();
                k++;
            }
            lengthArray[0] = j - firstWordStart;
            return firstWordStart;
        }
    }

    /**
     * Returns the first occurrence of word at or after from that has no letter or digit right
     * before or after it, or -1 if there is none. In "then the", searching for "the" rejects
     * position 0 because 'n' follows, then finds position 5.
     */
    public static int indexOfWord(int from, String t, String word) {
        int tLength = t.length();

        while (true) {
            int wordStart = t.indexOf(word, from);
            if (wordStart == -1) {
                return -1;
            }

            if (wordStart != 0) {
                if (Character.isLetterOrDigit(t.charAt(wordStart - 1)))  {
                    // a letter right after an '@' marker still counts as a word boundary
                    if (wordStart == 1 || t.charAt(wordStart - 2) != '@') {
                        from = wordStart + 1;
                        continue;
                    }
                }
            }

            int j = wordStart + word.length();
            if (j == tLength) {
                return wordStart;
            }
            if (!Character.isLetterOrDigit(t.charAt(j))) {
                return wordStart;
            }
            from = wordStart + 1;
        }
    }

    public static void findInChapter(Version version, Book bookDb, int chapterNumber, String searchWithoutSplit, boolean wholeWords, int globalOffset, VerseSelection result) {
        String[] words;
        int chapterOffset = 0;
        String theChapter = version.loadChapterTextLowercasedWithoutSplit(bookDb, chapterNumber);
        // The chapter text is lowercased and indexOf is case-sensitive, so the term must already
        // be lowercase to match.
        if (theChapter == null) {
            return;
        }

        int index;
        int[] lngAtPlace = new int[]{defaultIndex};
        if (!wholeWords)  {
            words = null;
            index = theChapter.indexOf(searchWithoutSplit, defaultIndex);
            lngAtPlace[0] = searchWithoutSplit.length();
        }
        else {
            words = SearchQueryParser.splitWords(searchWithoutSplit);
            if (words != null) {
                index = findPhrase(theChapter, words, defaultIndex, lngAtPlace);
            } else {
                index = indexOfWord(defaultIndex, theChapter, searchWithoutSplit);
                lngAtPlace[0] = searchWithoutSplit.length();
            }
        }
        if (index == -1) {
            return;
        }

        // The verse number, counted from 0, is the number of '\n' characters before the match. In
        // "a b\nc d\n", a match of "c" at 4 passes the break at 3 and stops at the one at 7,
        // giving verse 1. A match after the last '\n' ends the search without being added.
        int currentIdx = theChapter.indexOf('\n', defaultIndex);
        int verseNumber = defaultIndex;
        int lastVerse = -1;
        while (currentIdx < index) {
            verseNumber ++;
            currentIdx = theChapter.indexOf('\n', currentIdx + 1);
            if (currentIdx == -1) {
                return;
            }
        }

        // The whole chapter is searched at once; each verse holding a match is added once.
        while (true) {
            if (verseNumber != lastVerse) {
                lastVerse = verseNumber;
                // Adds a 1-based verse number shifted by globalOffset; chapterOffset stays 0.
                result.add(globalOffset + chapterOffset + lastVerse + 1);
            }

            // The next search starts after the end of the previous match, so overlapping matches
            // are not found and the verse counter only moves forward.
            if (!wholeWords)  {
                index = theChapter.indexOf(searchWithoutSplit, index + lngAtPlace[0]);
                lngAtPlace[0] = searchWithoutSplit.length();
            }
            else {
                if (words != null) {
                    index = findPhrase(theChapter, words, index + lngAtPlace[0], lngAtPlace);
                } else {
                    index = indexOfWord(index + lngAtPlace[0], theChapter, searchWithoutSplit);
                    lngAtPlace[0] = searchWithoutSplit.length();
                }
            }
            if (index == -1) {
                return;
            }
            while (currentIdx < index) {
                verseNumber ++;
                currentIdx = theChapter.indexOf('\n', currentIdx + 1);
                if (currentIdx == -1) {
                    return;
                }
            }
        }
    }

    public static final class SearchTerms {
        public final String[][] alternatives;
        public final boolean[] isExact;
        public final String[] words;

        /**
         * A term starting with '+' is stored without the '+' and marked exact, with alternatives
         * from splitWords when that returns any. Other terms keep their text and leave
         * alternatives null. For example, "+holy spirit" becomes the exact term "holy spirit".
         */
        public SearchTerms(String[] terms) {
            int len = terms.length;

            this.isExact = new boolean[len];
            this.words = new String[len];
            this.alternatives = new String[len][];

            for (int i = 0; i < len; i++)
            {
                String term = terms[i];
                boolean quoted = (term.length() >= 1 && term.charAt(0) == '+');
                if (quoted)  {
                    isExact[i] = true;
                    if (term.length() >= 1 && term.charAt(0) == '+') {
                        term = term.substring(1);
                    }
                    words[i] = term;
                    String[] termAlteratives = SearchQueryParser.splitWords(term);
                    if (termAlteratives != null) {
                        alternatives[i] = termAlteratives;
                    }
                }
                else {
                    words[i] = term;
                }
            }
        }
    }
}
