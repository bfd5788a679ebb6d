package bible.data;

import java.util.ArrayList;

import section.Section;

public final class BooksInfoSection extends Section {

    public ArrayList books;

    public BooksInfoSection() {
        // The constructor leaves books null.
        super("booksInfo");
    }

}
