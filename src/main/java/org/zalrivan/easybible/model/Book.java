/*
 * A plain data holder. The reference methods only join shortName with the given numbers and never
 * check them against chapter_count or verse_counts. Parcel support lets a Book travel in an Intent
 * or Bundle.
 */
package org.zalrivan.easybible.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.zalrivan.easybible.util.VerseSelection;

/**
 * One book of a Bible version: its id (0-based, the book part of an ari), names, and the number of
 * verses in each chapter. chapter_offsets and offset locate the book's text in a YES2 file and are
 * left unset by versions that are not read from a file.
 */
public class Book implements Parcelable {
    public int bookId;
    public String shortName;
    public String abbreviation;
    public int chapter_count;
    public int[] verse_counts;
    /** Start of each chapter within the book's text, chapter_count + 1 entries. */
    public int[] chapter_offsets;
    /** Start of the book's text within the text section. */
    public int offset;

    /** "Genesis 3" */
    public String reference(int chapter_1) {
        return shortName + " " + chapter_1;
    }

    /** "Genesis 3:16" */
    public String reference(int chapter_1, int verse_1) {
        return shortName + " " + chapter_1 + ":" + verse_1;
    }

    /** "Genesis 3:1-4,8"; with no verses, the chapter alone. */
    public String reference(int chapter_1, VerseSelection verses) {
        // A null or empty selection falls back to the chapter reference, giving "Genesis 3" rather
        // than "Genesis 3:".
        if (verses == null || verses.size == 0) {
            return reference(chapter_1);
        }
        // verseRangesText sorts the verses and joins runs, so the selection's order does not
        // matter.
        return shortName + " " + chapter_1 + ":" + Version.verseRangesText(verses);
    }

    public Book() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a new field must be added to
     * both in the same place.
     */
    protected Book(Parcel in) {
        bookId = in.readInt();
        shortName = in.readString();
        abbreviation = in.readString();
        chapter_count = in.readInt();
        // createIntArray returns null for an array written as null, so a book without file offsets
        // comes back without them.
        verse_counts = in.createIntArray();
        chapter_offsets = in.createIntArray();
        offset = in.readInt();
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(shortName);
        dest.writeString(abbreviation);
        dest.writeInt(chapter_count);
        dest.writeIntArray(verse_counts);
        dest.writeIntArray(chapter_offsets);
        dest.writeInt(offset);
    }

    @Override
    public String toString() {
        return "Book{" + bookId + " " + shortName + "}";
    }
}
