/*
 * Reads a pericope block from a packed stream. It reads a version int, which must be 4 or a
 * RuntimeException is thrown, then the title, a parallel count and that many strings in order.
 */
package org.zalrivan.easybible.viewbible.yes2.model;

import reader.VarIntReader;

import java.io.IOException;

import stream.PackedInputStream;

import org.zalrivan.easybible.model.PericopeBlock;

public class Yes2PericopeBlock extends PericopeBlock {
    public static Yes2PericopeBlock read(PackedInputStream in) throws IOException {
        VarIntReader reader = new VarIntReader(in);
        int version = reader.readInt();
        if (version == 4) {
            Yes2PericopeBlock block = new Yes2PericopeBlock();
            block.title = reader.readString();
            int nParallels = reader.readInt();
            // A count of zero gives an empty array, not null.
            block.parallels = new String[nParallels];
            for (int i = 0; i < nParallels; i++) {
                block.parallels[i] = reader.readString();
            }
            return block;
        } else {
            throw new RuntimeException("Pericope block version not supported: " + version);
        }
    }
}
