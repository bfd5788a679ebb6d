/*
 * Parses the pericope index into a PericopeIndex holding parallel aris and offsets arrays, one
 * entry per pericope. It then keeps the stream and its position for reading the pericope data
 * later. Version 2 stores each value as a full varint. Version 3 packs them into 16-bit fields
 * with delta coding.
 */
package bible.data;

import org.zalrivan.easybible.model.PericopeIndex;

import reader.VarIntReader;
import section.Section;
import stream.PackedInputStream;

public final class PericopesSection extends Section {

    public PericopeIndex pericopeIndex;
    public PackedInputStream dataReader;
    public int dataLength = 0;

    public PericopesSection() {
        super("pericopes");
    }

    public final static class PericopeIndexParser {

        public static PericopesSection parse(final PackedInputStream reader) throws Exception {

            final VarIntReader dataInReader = new VarIntReader(reader);
            final int version = dataInReader.readUint8();
            if (version != 2 && version != 3) {
                throw new RuntimeException("PericopeIndex version not supported: " + version);
            }

            // The value is discarded, but it must still be read so that the pericope count comes
            // next.
            dataInReader.readInt();
            final int pericopeCount = dataInReader.readInt();

            final PericopesSection section = new PericopesSection();
            section.pericopeIndex = new PericopeIndex();
            section.pericopeIndex.aris = new int[pericopeCount];
            section.pericopeIndex.offsets = new int[pericopeCount];

            if (version == 2) {
                // Each entry: full ari followed by full offset
                for (int i = 0; i < pericopeCount; i++) {
                    section.pericopeIndex.aris[i] = dataInReader.readInt();
                    section.pericopeIndex.offsets[i] = dataInReader.readInt();
                }
            } else {    // version == 3
                // Each entry: an ari (delta or full value), followed by an offset delta
                int arisArrayLength = pericopeCount;
                int previousAri = 0;
                // In version 3 the offsets are always deltas added to a running total. For
                // example, deltas 0, 12 and 30 give offsets 0, 12 and 42.
                int offsetDelta, previousOffset = 0;
                for (int i = 0; i < arisArrayLength; i++) {
                    // Example: with a previous ari of 65536, n = 32771 (high bit plus 3) gives
                    // 65539. n = 1 followed by a second field of 5 gives (1 << 16) | 5 = 65541.
                    int n = dataInReader.readUint16();
                    if ((n & 32768) != 0) {
                        // high bit set: the low 15 bits are a delta from the previous ari
                        n = previousAri + (n & 32767);
                    } else {
                        // high bit clear: this is the upper half of a full ari
                        n = (n << 16) | dataInReader.readUint16();
                    }
                    previousAri = n;
                    section.pericopeIndex.aris[i] = n;

                    offsetDelta = dataInReader.readUint16();
                    previousOffset += offsetDelta;
                    section.pericopeIndex.offsets[i] = previousOffset;
                }
            }

            // The position is taken only after the whole index is consumed, for both versions.
            section.dataReader = reader;
            section.dataLength = (int) reader.getPosition();
            return section;
        }
    }

}
