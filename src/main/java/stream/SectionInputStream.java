/*
 * A PackedInputStream over one named section of a file; sectionName only labels the stream, and
 * reading works as in the base class.
 */
package stream;

import java.io.IOException;
import java.io.RandomAccessFile;

/** The bytes of one section of a YES2 file, positions counted from the section's start. */
public class SectionInputStream extends PackedInputStream {
    public final String sectionName;

    public SectionInputStream(final RandomAccessFile file, final String sectionName, final long start, final long length) throws IOException {
        super(file, start, length);
        this.sectionName = sectionName;
    }
}
