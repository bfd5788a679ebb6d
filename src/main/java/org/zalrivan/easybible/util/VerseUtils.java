/*
 * Formats and parses Bible positions. An ari packs book, chapter and verse into one int through
 * HistoryTrimmer.packRgb. The format methods read the book from bits 16 to 23, the verse from bits
 * 0 to 7 and the chapter through HistoryTrimmer.getGreen, and print each part zero-filled to two
 * digits as "book:chapter:verse". Other methods split and join lists, copy VerseSelection
 * instances and build localized text.
 */
package org.zalrivan.easybible.util;

import android.content.ContextWrapper;

import app.analytics.AnimationFactory;
import app.analytics.HistoryTrimmer;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.view.LanguageUtils;

public final class VerseUtils {
    /**
     * Example: 5 gives "05" and 12 gives "12", while negatives such as -3 stay "-3".
     */
    public static String zeroFillTwo(int in) {
        return in >= 0 && in < 10 ? "0" + String.valueOf(in) : String.valueOf(in);
    }

    /**
     * Splits on "|": "a|b" gives [a, b], and null or "" gives an empty list. String.split drops
     * trailing empty parts, so "a||" gives [a].
     */
    public static ArrayList splitPipes(String input) {
        ArrayList result = new ArrayList();
        if (input != null && input.length() != 0) {
            String[] split = input.split("\\|");
            int length = split.length;

            for (int a = 0; a < length; ++a) {
                String w = split[a];
                result.add(w);
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * Expects three colon-separated numbers such as "01:02:03". A key shorter than eight
     * characters returns 0, as does any part that is not a number.
     */
    public static int parseVerseKey(String key) {
        if (key.length() < 8) {
            return 0;
        }

        try {
            String[] split = key.split(":");
            int book = Integer.parseInt(split[0]);
            int chapter = Integer.parseInt(split[1]);
            int verse = Integer.parseInt(split[2]);
            return HistoryTrimmer.packRgb(book, chapter, verse);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Example: {1, 2, 3} gives "1,2,3". The last comma is removed afterwards, so the array must
     * not be empty.
     */
    public static String joinInts(int[] ints) {
        StringBuilder sb = new StringBuilder();
        int[] array = ints;
        int length = ints.length;

        for (int i = 0; i < length; ++i) {
            int value = array[i];
            sb.append(value);
            sb.append(",");
        }

        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /** The ari (book, chapter, verse) of a "book:chapter:verse" key; see parseVerseKey. */
    public static int parseAri(String key) {
        return parseVerseKey(key);
    }

    /** A copy of the selected verses, so later changes to the selection do not reach it. */
    public static VerseSelection toRanges(VerseSelection selection) {
        VerseSelection ranges = new VerseSelection(selection.size);
        for (int i = 0; i < selection.size; i++) {
            ranges.add(selection.values[i]);
        }
        return ranges;
    }

    /** The plural text (e.g. "12 views") of a count, in the app's language. */
    public static String formatWithCount(int pluralsId, int count) {
        return LanguageUtils.getContext().getResources().getQuantityString(pluralsId, count, count);
    }

    /**
     * Uses a full-width comma for Chinese and an ASCII comma otherwise.
     */
    public static String getListSeparator() {
        return LanguageUtils.getLanguage().equals(Locale.CHINESE.getLanguage()) ? "，" : ",";
    }

    public static VerseSelection getSelection(List<Integer> list) {
        return toIntList(list);
    }

    /**
     * Unboxes each Integer into a new VerseSelection, keeping list order.
     */
    public static VerseSelection toIntList(List<Integer> list) {
        VerseSelection intList = new VerseSelection();

        for (Integer integer : list) {
            intList.add(integer);
        }

        return intList;
    }

    public static String getLocalizedText(int book, int chapter) {
        // Falls back to the application when no activity is on top.
        ContextWrapper context = ActivityUtils.getTopActivity();
        return AnimationFactory.getLocalizedText(context != null ? context : App.instance, book, chapter);
    }

    /**
     * Example: book 1, chapter 2 gives "%01:02:%", which in a LIKE query matches every verse key
     * of that chapter.
     */
    public static String toLikePattern(int value) {
        return "%" + formatShortKey(value) + ":%";
    }

    public static String formatShortKey(int value) {
        return zeroFillTwo((0xff0000 & value) >> 16) + ":" + zeroFillTwo(HistoryTrimmer.getGreen(value));
    }

    /**
     * Formats each selected verse with the same book and chapter: verses 3 and 4 of 1:2 give
     * "01:02:03" and "01:02:04".
     */
    public static ArrayList formatAll(int book, int chapter, VerseSelection mVerseSelection) {
        ArrayList result = new ArrayList();

        for (int i = 0; i < mVerseSelection.size; ++i) {
            result.add(formatTriple(book, chapter, mVerseSelection.values[i]));
        }

        return result;
    }

    /**
     * Example: for the value 0x010203 the book is 1 and the verse is 3.
     */
    public static String formatKey(int value) {
        return formatTriple((0xff0000 & value) >> 16, HistoryTrimmer.getGreen(value), value & 0xff);
    }

    /**
     * On any exception the result stays the empty string.
     */
    public static String formatTriple(int book, int chapter, int verse) {
        String ret = "";

        try {
            ret = zeroFillTwo(book) + ":" + zeroFillTwo(chapter) + ":" + zeroFillTwo(verse);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
