/*
 * Checks that the booksInfo section parser reads one book record written with VarIntWriter, and
 * that it rejects any other format version. The helper writes the section after three filler
 * bytes. The parser must therefore read through a SectionInputStream positioned at byte 3, not
 * from the start of the file.
 */
package bible.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zalrivan.easybible.model.Book;

import reader.VarIntWriter;
import stream.SectionInputStream;

public class BooksInfoSectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes, in order: the format version byte, the book count, and then for each book its id,
     * short name, abbreviation, text offset, chapter count, one verse count per chapter and
     * chapter_count + 1 chapter offsets.
     */
    private SectionInputStream section(int formatVersion) throws Exception {
        File f = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});  // bytes before the section
            VarIntWriter w = new VarIntWriter(out);
            w.writeUint8(formatVersion);
            w.writeInt(1);                   // one book
            w.writeInt(42);
            w.writeString("John");
            w.writeString("Jn");
            w.writeInt(500);                 // offset of its text
            w.writeInt(2);                   // chapters
            w.writeInt(51);
            w.writeInt(25);
            w.writeInt(0);
            w.writeInt(3000);
            w.writeInt(4500);
        }
        // The section stream is opened at byte 3 with length f.length() - 3, which covers exactly
        // the bytes VarIntWriter wrote.
        return new SectionInputStream(new RandomAccessFile(f, "r"), "booksInfo", 3, f.length() - 3);
    }

    @Test
    public void readsEachBookWithItsChaptersAndRejectsOtherFormats() throws Exception {
        BooksInfoSection info = BooksInfoSection.BooksInfoParser.parse(section(1));
        assertEquals(1, info.books.size());
        Book john = (Book) info.books.get(0);
        assertEquals(42, john.bookId);
        assertEquals("John", john.shortName);
        assertEquals("Jn", john.abbreviation);
        assertEquals(500, john.offset);
        assertEquals(2, john.chapter_count);
        assertArrayEquals(new int[]{51, 25}, john.verse_counts);
        // Two chapters yield three offsets, so after the verse counts the parser reads
        // chapter_count + 1 values: 0, 3000 and 4500.
        assertArrayEquals(new int[]{0, 3000, 4500}, john.chapter_offsets);

        try {
            BooksInfoSection.BooksInfoParser.parse(section(2));
            fail("a booksInfo section of another format version was read");
        } catch (RuntimeException expected) {
            // An unsupported version surfaces as a RuntimeException whose message ends with the
            // version number that was read.
            assertEquals("BooksInfo section version not supported: 2", expected.getMessage());
        }
    }
}
