/*
 * Callers ask for the verse count, then for verses by 0-based index. WithTexts answers both from
 * the array it was given, which it keeps without copying.
 */
package org.zalrivan.easybible.model;

/**
 * The verses of one chapter. verse_0 is 0-based.
 */
public abstract class SingleChapterVerses {
    public abstract String getVerse(int verse_0);

    public abstract int getVerseCount();

    /** Plain list of verses. */
    public static class WithTexts extends SingleChapterVerses {
        private final String[] verses;

        public WithTexts(String[] verses) {
            this.verses = verses;
        }

        @Override
        public String getVerse(int verse_0) {
            // An index outside 0 to length − 1 gives an empty string instead of throwing.
            if (verse_0 < 0 || verse_0 >= verses.length) return "";
            return verses[verse_0];
        }

        @Override
        public int getVerseCount() {
            return verses.length;
        }
    }
}
