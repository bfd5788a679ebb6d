/*
 * Reads the books-info section of a version file into a list of Book records, kept in the order
 * they are stored. BooksInfoParser.parse reads the stream through a VarIntReader, checks the
 * version byte, then fills a new BooksInfoSection. Nothing is kept between calls.
 */
package bible.data;

import java.util.ArrayList;

import org.zalrivan.easybible.model.Book;

import reader.VarIntReader;
import section.Section;
import stream.SectionInputStream;

public final class BooksInfoSection extends Section {

    /**
     * Raw list of Book objects that only parse fills. A section made by the constructor alone
     * leaves it null.
     */
    public ArrayList books;

    public BooksInfoSection() {
        super("booksInfo");
    }

    public static final class BooksInfoParser {

        /**
         * A version byte (1), the book count, then per book: bookId, shortName, abbreviation, the
         * offset of its text in the text section, chapter_count, the verse count of each chapter
         * and chapter_count + 1 chapter offsets counted from the book's offset.
         */
        public static BooksInfoSection parse(final SectionInputStream input) throws Exception {
            final VarIntReader reader = new VarIntReader(input);
            final int version = reader.readUint8();
            if (version != 1) {
                throw new RuntimeException("BooksInfo section version not supported: " + version);
            }
            final int count = reader.readInt();
            final BooksInfoSection section = new BooksInfoSection();
            section.books = new ArrayList();
            // A count of zero gives an empty list rather than null.
            for (int i = 0; i < count; i++) {
                final Book book = new Book();
                book.bookId = reader.readInt();
                book.shortName = reader.readString();
                book.abbreviation = reader.readString();
                book.offset = reader.readInt();
                book.chapter_count = reader.readInt();
                book.verse_counts = new int[book.chapter_count];
                for (int c = 0; c < book.chapter_count; c++) {
                    book.verse_counts[c] = reader.readInt();
                }
                // Each read moves the stream forward, so the fields must be read in exactly this
                // order. For example, a book with 3 chapters reads 3 verse counts and then 4
                // chapter offsets.
                book.chapter_offsets = new int[book.chapter_count + 1];
                for (int c = 0; c <= book.chapter_count; c++) {
                    book.chapter_offsets[c] = reader.readInt();
                }
                section.books.add(book);
            }
            return section;
        }
    }

}
