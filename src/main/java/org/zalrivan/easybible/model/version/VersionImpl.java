/*
 * Opens a YES2 Bible file read-only and serves chapters, verses, pericopes, cross references and
 * footnotes from it. The constructor checks the magic bytes, reads the section index into a map,
 * parses versionInfo and booksInfo at once, and builds two book tables: one in file order and one
 * indexed by bookId. Verse text is never cached; each request seeks into the text section through
 * readChapter. The pericopes, xrefs and footnotes sections are parsed on first use and then kept.
 * readChapter and those loaders are synchronized on this object, since they all read through the
 * single RandomAccessFile.
 */
package org.zalrivan.easybible.model.version;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import bible.data.BooksInfoSection;
import bible.data.FootnotesSection;
import bible.data.PericopesSection;
import bible.data.VersionInfoSection;
import bible.data.XrefsSection;
import reader.VarIntReader;
import stream.PackedInputStream;
import stream.SectionInputStream;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.model.Book;
import org.zalrivan.easybible.model.FootnoteEntry;
import org.zalrivan.easybible.model.PericopeBlock;
import org.zalrivan.easybible.model.PericopeIndex;
import org.zalrivan.easybible.model.SingleChapterVerses;
import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.model.XrefEntry;
import org.zalrivan.easybible.util.VerseSelection;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.viewbible.yes2.model.Yes2PericopeBlock;

/**
 * A version read from a YES2 file. The file starts with the 8 bytes of {@link #YES2_MAGIC}, then
 * the section index: an int count and per section a uint8 name length, the ASCII name, and the
 * int offset (from the start of the file) and int size of the section. Sections:
 * <ul>
 * <li>versionInfo: a value map (shortName, longName, description, locale, book_count,
 * hasPericopes, textEncoding), read by {@link VersionInfoSection.VersionInfoParser};</li>
 * <li>booksInfo: the books, read by {@link BooksInfoSection.BooksInfoParser};</li>
 * <li>text: the verses of every chapter in book order, each a varint byte length and its UTF-8
 * text (the encoding of {@code VerseBytes}, text encoding 2);</li>
 * <li>pericopes, xrefs, footnotes: optional, read by the section classes of bible.data.</li>
 * </ul>
 */
public class VersionImpl extends Version {
    public static final byte[] YES2_MAGIC = {(byte) 0x98, 0x58, 0x0d, 0x0a, 0x00, 0x5d, (byte) 0xe0, 0x02};

    /** Where the internal versions ship inside the app's assets. */
    public static final String ASSET_FOLDER = "bible/yes/";

    private final RandomAccessFile file;
    private final VersionInfoSection info;
    private final Book[] consecutiveBooks;
    private final Book[] booksById;
    /**
     * Maps a section name to {offset, size}, both read as unsigned 32-bit values widened to long.
     */
    private final Map<String, long[]> sections = new HashMap<>();
    /**
     * pericopes, xrefs and footnotes are each set on first use by pericopes(), getXrefEntry or
     * getFootnoteEntry. Each stays null until then, or for good when its section is absent.
     */
    private PericopesSection pericopes;
    private XrefsSection xrefs;
    private FootnotesSection footnotes;

    public VersionImpl(final String filename) throws Exception {
        // Held for the life of the object; every section stream reads through this one handle.
        file = new RandomAccessFile(filename, "r");
        final byte[] magic = new byte[8];
        // A file shorter than 8 bytes makes readFully throw EOFException before the magic check is
        // reached.
        file.readFully(magic);
        for (int i = 0; i < magic.length; i++) {
            if (magic[i] != YES2_MAGIC[i]) {
                // The file is closed here because the constructor is about to throw, so no object
                // will be left to own the handle.
                file.close();
                throw new IOException("Not a YES2 file: " + filename);
            }
        }
        // The index is read starting just past the 8 magic bytes.
        final VarIntReader index = new VarIntReader(new PackedInputStream(file, 8, file.length() - 8));
        final int count = index.readInt();
        for (int i = 0; i < count; i++) {
            // Each name is prefixed by a one-byte length, so a section name holds at most 255
            // ASCII bytes.
            final String name = new String(index.readBytes(index.readUint8()), "US-ASCII");
            // The mask keeps large values positive: a stored int of -1 becomes 4294967295 instead
            // of a negative offset.
            final long offset = index.readInt() & 0xffffffffL;
            final long size = index.readInt() & 0xffffffffL;
            // A repeated section name replaces the earlier entry, so the last one in the index
            // wins.
            sections.put(name, new long[]{offset, size});
        }

        // versionInfo and booksInfo are looked up without a presence check; a missing section
        // reaches its parser as null.
        info = VersionInfoSection.VersionInfoParser.parse(section("versionInfo"));
        final BooksInfoSection booksInfo = BooksInfoSection.BooksInfoParser.parse(section("booksInfo"));
        consecutiveBooks = new Book[booksInfo.books.size()];
        int maxId = -1;
        for (int i = 0; i < consecutiveBooks.length; i++) {
            consecutiveBooks[i] = (Book) booksInfo.books.get(i);
            maxId = Math.max(maxId, consecutiveBooks[i].bookId);
        }
        // The table is sized by the largest bookId, not by the number of books. Ids 0, 1 and 65
        // give 66 slots, and the unused slots hold null, which getBook returns for those ids.
        booksById = new Book[maxId + 1];
        for (Book book : consecutiveBooks) {
            booksById[book.bookId] = book;
        }
        // A file without a text section is rejected, since every verse read seeks into that
        // section.
        if (!sections.containsKey("text")) {
            throw new IOException("No text section: " + filename);
        }
    }

    private SectionInputStream section(final String name) throws IOException {
        final long[] s = sections.get(name);
        if (s == null) return null;
        // Each call wraps the shared file in a new stream bounded by the section's offset and
        // size.
        return new SectionInputStream(file, name, s[0], s[1]);
    }

    /**
     * The internal version of the app's language: zh-cuvt for Chinese, en-kjv otherwise. Null
     * when its file cannot be read.
     */
    public static Version getInternalVersion() {
        // Only the language code is compared, so any zh locale, whatever its country or script,
        // selects the Chinese version.
        if ("zh".equals(LanguageUtils.getLocale().getLanguage())) {
            return MVersionDBTCache.INSTANCE.getChineseInternalMVersion().getVersion();
        }
        return MVersionDBTCache.INSTANCE.getEnglishInternalMVersion().getVersion();
    }

    /**
     * Copies an internal version shipped in the assets (bible/yes/NAME.yes) to the file where the
     * app reads it, unless that file is already there.
     */
    public static synchronized void copyInternalFileIfNeeded(final String presetName, final String filename) {
        if (presetName == null || filename == null) return;
        final File target = new File(filename);
        // An existing empty file is copied over again; a non-empty file is kept whatever it
        // contains.
        if (target.exists() && target.length() > 0) return;
        final File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // The asset is written to a .tmp file first and renamed at the end. An interrupted copy
        // therefore never leaves a partial file under the real name, where the length check above
        // would accept it.
        final File tmp = new File(filename + ".tmp");
        final AssetManager assets = App.instance.getAssets();
        // The asset path is ASSET_FOLDER + presetName + ".yes", for example bible/yes/en-kjv.yes.
        try (InputStream in = assets.open(ASSET_FOLDER + presetName + ".yes"); OutputStream out = new FileOutputStream(tmp)) {
            final byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes the partial temporary file, and the target stays absent.
            tmp.delete();
            return;
        }
        tmp.renameTo(target);
    }

    @Override
    public String getShortName() {
        return info.shortName;
    }

    @Override
    public String getLongName() {
        return info.longName;
    }

    @Override
    public String getLocale() {
        return info.locale;
    }

    @Override
    public Book[] getConsecutiveBooks() {
        return consecutiveBooks;
    }

    @Override
    public int getMaxBookIdPlusOne() {
        // This is maxId + 1 from the constructor, or 0 for a version with no books.
        return booksById.length;
    }

    @Override
    public Book getBook(final int bookId) {
        if (bookId < 0 || bookId >= booksById.length) return null;
        return booksById[bookId];
    }

    @Override
    public Book getFirstBook() {
        return consecutiveBooks.length == 0 ? null : consecutiveBooks[0];
    }

    /** The verses of one chapter, or null when the book has no such chapter. */
    private synchronized String[] readChapter(final Book book, final int chapter_1) {
        // Chapter numbers are 1-based. Chapter 0, or one past chapter_count, gives null instead of
        // an exception.
        if (book == null || chapter_1 < 1 || chapter_1 > book.chapter_count) return null;
        try {
            final SectionInputStream text = section("text");
            // The seek target is book.offset plus the chapter's entry in chapter_offsets. For
            // chapter 3, with an offset of 5000 and chapter_offsets[2] of 340, that is 5340.
            text.seek(book.offset + book.chapter_offsets[chapter_1 - 1]);
            final VarIntReader reader = new VarIntReader(text);
            // The verse count comes from booksInfo, not from the text, so the loop reads exactly
            // that many length-prefixed strings.
            final String[] verses = new String[book.verse_counts[chapter_1 - 1]];
            for (int i = 0; i < verses.length; i++) {
                verses[i] = reader.readString();
            }
            return verses;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public SingleChapterVerses loadChapterText(final Book book, final int chapter_1) {
        final String[] verses = readChapter(book, chapter_1);
        return verses == null ? null : new SingleChapterVerses.WithTexts(verses);
    }

    @Override
    public SingleChapterVerses loadChapterTextLowercased(final Book book, final int chapter_1) {
        final String[] verses = readChapter(book, chapter_1);
        if (verses == null) return null;
        for (int i = 0; i < verses.length; i++) {
            // Lowercasing uses the device's default locale, not the version's locale, so the
            // casing rules follow the phone's language.
            verses[i] = verses[i].toLowerCase(Locale.getDefault());
        }
        return new SingleChapterVerses.WithTexts(verses);
    }

    @Override
    public String loadChapterTextLowercasedWithoutSplit(final Book book, final int chapter_1) {
        final String[] verses = readChapter(book, chapter_1);
        if (verses == null) return null;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < verses.length; i++) {
            // Verses are joined with single newlines and no trailing one, and the whole string is
            // lowercased at the end.
            if (i != 0) sb.append('\n');
            sb.append(verses[i]);
        }
        return sb.toString().toLowerCase(Locale.getDefault());
    }

    @Override
    public String loadVerseText(final Book book, final int chapter_1, final int verse_1) {
        final String[] verses = readChapter(book, chapter_1);
        // The whole chapter is read even when only one verse is wanted. Verse 0, or a verse past
        // the chapter's end, gives null.
        if (verses == null || verse_1 < 1 || verse_1 > verses.length) return null;
        return verses[verse_1 - 1];
    }

    @Override
    public String loadVerseText(final int ari) {
        // The ari is split into book, chapter and verse. An unknown book id makes getBook return
        // null, and readChapter then returns null as well.
        return loadVerseText(getBook(ariBook(ari)), ariChapter(ari), ariVerse(ari));
    }

    @Override
    public int loadVersesByAriRanges(final VerseSelection ariRanges, final VerseSelection result_aris, final List<String> result_verses) {
        // ariRanges holds inclusive start/end pairs. A trailing unpaired value is skipped by the i
        // + 1 < size test.
        int added = 0;
        for (int i = 0; i + 1 < ariRanges.size; i += 2) {
            final int start = ariRanges.values[i];
            final int end = ariRanges.values[i + 1];
            // Only the start's book is looked up. Chapters run from the start's chapter to the
            // end's chapter, capped at the book's chapter_count.
            final Book book = getBook(ariBook(start));
            if (book == null) continue;
            for (int chapter = ariChapter(start); chapter <= ariChapter(end) && chapter <= book.chapter_count; chapter++) {
                final String[] verses = readChapter(book, chapter);
                if (verses == null) continue;
                for (int v = 1; v <= verses.length; v++) {
                    final int ari = ari(book.bookId, chapter, v);
                    // Every verse of each chapter is turned into an ari and kept only if it lies
                    // between start and end. This trims the first and last chapters to the range.
                    if (ari < start || ari > end) continue;
                    result_aris.add(ari);
                    result_verses.add(verses[v - 1]);
                    added++;
                }
            }
        }
        // added counts the verses appended across all ranges. The result lists are appended to and
        // never cleared.
        return added;
    }

    private synchronized PericopesSection pericopes() throws Exception {
        // Both the versionInfo flag and the section must be present. If either is missing the
        // field stays null, and the check repeats on every call.
        if (pericopes == null && info.hasPericopes != 0 && sections.containsKey("pericopes")) {
            pericopes = PericopesSection.PericopeIndexParser.parse(section("pericopes"));
        }
        return pericopes;
    }

    @Override
    public synchronized int loadPericope(final int bookId, final int chapter_1, final int[] aris, final PericopeBlock[] pericopeBlocks, final int max) {
        try {
            final PericopesSection section = pericopes();
            if (section == null) return 0;
            final PericopeIndex index = section.pericopeIndex;
            // The aris for verse 0 and verse 0xff (255) bound every verse of the chapter, so only
            // the index entries of this chapter are taken.
            final int first = ari(bookId, chapter_1, 0);
            final int last = ari(bookId, chapter_1, 0xff);
            int n = 0;
            // The loop stops at the end of the index, at the first entry past the chapter, or
            // after max blocks. aris and pericopeBlocks therefore need room for max entries.
            for (int i = index.findFirst(first); i < index.aris.length && index.aris[i] <= last && n < max; i++) {
                section.dataReader.seek(section.dataLength + index.offsets[i]);
                aris[n] = index.aris[i];
                pericopeBlocks[n] = Yes2PericopeBlock.read(section.dataReader);
                n++;
            }
            return n;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** arif: the ari shifted left by 8 bits, with the entry's number (1-based) in the low byte. */
    private static int findArif(final int[] arifs, final int arif) {
        // This is a linear scan, and the first match wins. For example, ari 0x010203 with entry
        // number 2 is the arif 0x01020302.
        for (int i = 0; i < arifs.length; i++) {
            if (arifs[i] == arif) return i;
        }
        return -1;
    }

    @Override
    public synchronized XrefEntry getXrefEntry(final int arif) {
        try {
            if (xrefs == null) {
                // With no xrefs section it returns null before creating anything, and the check
                // repeats on the next call.
                if (!sections.containsKey("xrefs")) return null;
                xrefs = new XrefsSection(section("xrefs"));
            }
            final int i = findArif(xrefs.xrefSources, arif);
            if (i < 0) return null;
            xrefs.dataReader.seek(xrefs.dataLength + xrefs.xrefTargets[i]);
            final XrefEntry entry = new XrefEntry();
            // The source is formatted from the ari alone, because the unsigned shift drops the
            // entry number: 0x01020302 >>> 8 is 0x010203.
            entry.source = reference(arif >>> 8);
            // The target is the length-prefixed string stored at the seeked position.
            entry.target = new VarIntReader(xrefs.dataReader).readString();
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized FootnoteEntry getFootnoteEntry(final int arif) {
        try {
            if (footnotes == null) {
                if (!sections.containsKey("footnotes")) return null;
                footnotes = new FootnotesSection(section("footnotes"));
            }
            final int i = findArif(footnotes.noteIds, arif);
            if (i < 0) return null;
            footnotes.dataReader.seek(footnotes.dataLength + footnotes.noteOffsets[i]);
            final FootnoteEntry entry = new FootnoteEntry();
            // The footnote content is the length-prefixed string at the note's offset.
            entry.content = new VarIntReader(footnotes.dataReader).readString();
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** All books' names, for debugging. */
    @Override
    public String toString() {
        final List<String> names = new ArrayList<>();
        for (Book b : consecutiveBooks) names.add(b.shortName);
        return "VersionImpl{" + info.shortName + " " + names + "}";
    }
}
