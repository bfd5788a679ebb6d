/*
 * Parses the footnotes index: a version byte that must be 1, a count, then all note ids followed
 * by all note offsets, stored as two parallel arrays of that count. The stream is kept in
 * dataReader for later reads, and dataLength holds its position once the index has been read.
 */
package bible.data;

import reader.VarIntReader;
import section.Section;
import stream.PackedInputStream;

public final class FootnotesSection extends Section {

    public final PackedInputStream dataReader;
    public final int count;
    public final int[] noteIds;
    public final int[] noteOffsets;
    public final int dataLength;

    public FootnotesSection(final PackedInputStream reader) throws Exception {
        super("footnotes");

        final VarIntReader dataInReader = new VarIntReader(reader);

        final int sectionVersion = dataInReader.readUint8();
        if (sectionVersion != 1) {
            throw new RuntimeException("Footnotes section version not supported: " + sectionVersion);
        }

        this.count = dataInReader.readInt();

        this.noteIds = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.noteIds[i] = dataInReader.readInt();
        }

        this.noteOffsets = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.noteOffsets[i] = dataInReader.readInt();
        }

        // Read only after both arrays are consumed, so it marks where the index ends in the
        // stream.
        this.dataLength = (int) reader.getPosition();
        this.dataReader = reader;
    }

}
