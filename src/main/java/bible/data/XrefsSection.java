/*
 * Parses the cross-reference index: a version byte that must be 1, a count, then that many source
 * values followed by that many target values. Index i pairs xrefSources[i] with xrefTargets[i].
 * The stream is kept for later reads, and dataLength records its position once the index has been
 * read.
 */
package bible.data;

import java.io.IOException;

import reader.VarIntReader;
import section.Section;
import stream.PackedInputStream;

public final class XrefsSection extends Section {

    public final int count;
    public final int[] xrefSources;
    public final int[] xrefTargets;
    public final int dataLength;
    public final PackedInputStream dataReader;

    public XrefsSection(final PackedInputStream reader) throws IOException {
        super("xrefs");

        final VarIntReader dataInReader = new VarIntReader(reader);
        final int sectionVersion = dataInReader.readUint8();
        if (sectionVersion != 1) {
            throw new RuntimeException("Xrefs section version not supported: " + sectionVersion);
        }

        this.count = dataInReader.readInt();

        this.xrefSources = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.xrefSources[i] = dataInReader.readInt();
        }

        this.xrefTargets = new int[this.count];
        for (int i = 0; i < this.count; i++) {
            this.xrefTargets[i] = dataInReader.readInt();
        }

        this.dataLength = (int) reader.getPosition();
        this.dataReader = reader;
    }

}
