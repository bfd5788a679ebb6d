/*
 * Subclasses supply the books and text. The static helpers convert between ari, bcv strings and
 * their parts, and the instance helpers turn bcv lists into reference text, verse texts and
 * PreferenceEntity entries. Grouping walks a list once and joins only consecutive entries of the
 * same book and chapter. An unsorted list therefore gives repeated references for the same
 * chapter.
 */
package org.zalrivan.easybible.model;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.util.VerseSelection;
import org.zalrivan.easybible.util.VerseUtils;

/**
 * A Bible version: its books and the text of its chapters and verses. An ari packs a verse
 * address as (bookId << 16) | (chapter_1 << 8) | verse_1; a bcv string is "BB:CC:VV" with the
 * same three numbers.
 */
public abstract class Version {
    /** Version ids of the versions shipped with the app start with this, e.g. "internal/en-kjv". */
    public static final String internalPre = "internal/";
    /** Version ids of downloaded preset versions start with this, e.g. "preset/en-asv". */
    public static final String presetPre = "preset/";
    /** The id that stands for the plain "internal" id. */
    public static final String intChVersionId = internalPre + "zh-cuvt";

    public abstract String getShortName();

    public abstract String getLongName();

    public abstract String getLocale();

    public abstract Book[] getConsecutiveBooks();

    public abstract int getMaxBookIdPlusOne();

    public abstract Book getBook(int bookId);

    public abstract Book getFirstBook();

    public abstract SingleChapterVerses loadChapterText(Book book, int chapter_1);

    public abstract SingleChapterVerses loadChapterTextLowercased(Book book, int chapter_1);

    public abstract String loadChapterTextLowercasedWithoutSplit(Book book, int chapter_1);

    public abstract String loadVerseText(Book book, int chapter_1, int verse_1);

    public abstract String loadVerseText(int ari);

    /**
     * ariRanges holds pairs of aris (start, end inclusive). Each verse found is added to
     * result_aris and result_verses; returns how many were added.
     */
    public abstract int loadVersesByAriRanges(VerseSelection ariRanges, VerseSelection result_aris, List<String> result_verses);

    /**
     * Fills aris and pericopeBlocks with the blocks of one chapter, at most max of them; returns
     * how many.
     */
    public abstract int loadPericope(int bookId, int chapter_1, int[] aris, PericopeBlock[] pericopeBlocks, int max);

    public abstract XrefEntry getXrefEntry(int arif);

    public abstract FootnoteEntry getFootnoteEntry(int arif);

    /**
     * Each part takes 8 bits. ari(1, 2, 3) is 65536 + 512 + 3 = 66051, and ariBook, ariChapter and
     * ariVerse of 66051 give back 1, 2 and 3.
     */
    public static int ariBook(int ari) {
        return (ari & 0xff0000) >> 16;
    }

    public static int ariChapter(int ari) {
        return (ari & 0xff00) >> 8;
    }

    public static int ariVerse(int ari) {
        return ari & 0xff;
    }

    /**
     * Nothing is masked here, so each part must stay within 0 to 255 or it runs into the next
     * part's bits.
     */
    public static int ari(int bookId, int chapter_1, int verse_1) {
        return (bookId << 16) | (chapter_1 << 8) | verse_1;
    }

    /** "Genesis 3:16", or "Genesis 3" for verse 0; null when the book is not in this version. */
    public String reference(int ari) {
        return reference(ariBook(ari), ariChapter(ari), ariVerse(ari));
    }

    public String reference(int bookId, int chapter_1, int verse_1) {
        Book book = getBook(bookId);
        if (book == null) return null;
        return verse_1 == 0 ? book.reference(chapter_1) : book.reference(chapter_1, verse_1);
    }

    /** "Genesis 3:1-4,8" for verses of one chapter. */
    public String getSameBCReference(int bookId, int chapter_1, VerseSelection verses) {
        Book book = getBook(bookId);
        // Unlike reference, a missing book gives an empty string; the bcv helpers below test for
        // that to skip such groups.
        if (book == null) return "";
        return book.reference(chapter_1, verses);
    }

    public String getSameBookSameChapterReference(int bookId, int chapter_1, VerseSelection verses) {
        return getSameBCReference(bookId, chapter_1, verses);
    }

    /**
     * References for a list of bcv strings; consecutive entries of the same book and chapter are
     * joined, e.g. "Genesis 1:1-3; John 1:1".
     */
    public String getDifBookReferenceWithbcvArray(List<String> bcvArray) {
        if (bcvArray == null) return "";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // The inner loop always takes entry i itself, since it matches its own book and chapter,
        // so i advances on every outer pass.
        while (i < bcvArray.size()) {
            int ari = bcvToAri(bcvArray.get(i));
            int bookId = ariBook(ari);
            int chapter = ariChapter(ari);
            VerseSelection verses = new VerseSelection();
            // Entries "01:01:01", "01:01:02", "02:01:01", "01:01:03" give three parts, because the
            // last one is not next to the first two.
            while (i < bcvArray.size()) {
                int next = bcvToAri(bcvArray.get(i));
                if (ariBook(next) != bookId || ariChapter(next) != chapter) break;
                // Only the verse number is kept; Book.reference formats the selection as ranges.
                verses.add(ariVerse(next));
                i++;
            }
            String ref = getSameBCReference(bookId, chapter, verses);
            // A group whose book is missing from this version adds neither text nor a separator.
            if (ref.length() == 0) continue;
            if (sb.length() != 0) sb.append("; ");
            sb.append(ref);
        }
        return sb.toString();
    }

    /**
     * The verses of a list of bcv strings as entries for a verse list: consecutive bcvs of the
     * same book and chapter make one entry, named by their reference, e.g. "Genesis 1:1-3".
     */
    public ArrayList<PreferenceEntity> getPreferenceEntityFromBcvArray(List<String> bcvArray) {
        ArrayList<PreferenceEntity> result = new ArrayList<>();
        if (bcvArray == null) return result;
        int i = 0;
        while (i < bcvArray.size()) {
            int ari = bcvToAri(bcvArray.get(i));
            int bookId = ariBook(ari);
            int chapter = ariChapter(ari);
            VerseSelection verses = new VerseSelection();
            List<String> bcvs = new ArrayList<>();
            while (i < bcvArray.size()) {
                int next = bcvToAri(bcvArray.get(i));
                if (ariBook(next) != bookId || ariChapter(next) != chapter) break;
                verses.add(ariVerse(next));
                // The original strings are kept rather than rebuilt from the ari, so each entry
                // carries exactly the bcvs it was given.
                bcvs.add(bcvArray.get(i));
                i++;
            }
            String ref = getSameBCReference(bookId, chapter, verses);
            // A group whose book is missing is dropped together with its bcvs.
            if (ref.length() == 0) continue;
            result.add(new PreferenceEntity(bcvs, ref));
        }
        return result;
    }

    /** The selected verses of one chapter as a single verse-list entry. */
    public ArrayList<PreferenceEntity> getPreferenceEntityFromSameBC(int bookId, int chapter_1, VerseSelection verses) {
        ArrayList<PreferenceEntity> result = new ArrayList<>();
        // No selection gives an empty list, not an entry without verses.
        if (verses == null || verses.size == 0) return result;
        List<String> bcvs = new ArrayList<>();
        for (int i = 0; i < verses.size; i++) {
            // Only the first size slots of values are used.
            bcvs.add(VerseUtils.formatTriple(bookId, chapter_1, verses.values[i]));
        }
        String ref = getSameBCReference(bookId, chapter_1, verses);
        if (ref.length() != 0) result.add(new PreferenceEntity(bcvs, ref));
        return result;
    }

    /**
     * Same output as getDifBookReferenceWithbcvArray.
     */
    public String referenceWithbcvArray(List<String> bcvArray) {
        return getDifBookReferenceWithbcvArray(bcvArray);
    }

    /** The texts of the verses of a list of bcv strings, one line each. */
    public String getVerseTextWithBcvArray(List<String> bcvArray) {
        if (bcvArray == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String bcv : bcvArray) {
            String text = loadVerseText(bcvToAri(bcv));
            // A verse with null text is skipped, so it leaves no empty line.
            if (text == null) continue;
            if (sb.length() != 0) sb.append('\n');
            sb.append(text);
        }
        return sb.toString();
    }

    /** "01:02:03" gives the ari of book 1, chapter 2, verse 3; a malformed string gives 0. */
    public static int bcvToAri(String bcv) {
        if (bcv == null) return 0;
        // Parts after the third are ignored and leading zeros parse normally, so "1:2:3" and
        // "01:02:03" give the same ari.
        String[] parts = bcv.split(":");
        if (parts.length < 3) return 0;
        try {
            return ari(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            // Any part that is not an integer also gives 0.
            return 0;
        }
    }

    /** "1-4,8" for the verses 1, 2, 3, 4, 8 (in any order). */
    public static String verseRangesText(VerseSelection verses) {
        // Works on a sorted copy, so the caller's selection keeps its order; an empty selection
        // gives an empty string.
        int[] sorted = new int[verses.size];
        System.arraycopy(verses.values, 0, sorted, 0, verses.size);
        java.util.Arrays.sort(sorted);
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < sorted.length) {
            int start = sorted[i];
            int end = start;
            // The test "<= end + 1" both extends a run by the next number and absorbs duplicates:
            // 3, 3, 4, 8 gives "3-4,8".
            while (i + 1 < sorted.length && sorted[i + 1] <= end + 1) {
                i++;
                end = sorted[i];
            }
            parts.add(start == end ? String.valueOf(start) : start + "-" + end);
            i++;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() != 0) sb.append(',');
            sb.append(part);
        }
        return sb.toString();
    }
}
