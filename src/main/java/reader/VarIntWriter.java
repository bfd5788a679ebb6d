/*
 * Uses the same encodings as the reader: fixed ints high byte first, varints low seven bits first,
 * strings after their byte length.
 */
package reader;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the values that {@link VarIntReader} reads. */
public class VarIntWriter {
    private final OutputStream out;

    public VarIntWriter(final OutputStream out) {
        this.out = out;
    }

    public void writeUint8(final int v) throws IOException {
        out.write(v & 0xff);
    }

    public void writeUint16(final int v) throws IOException {
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    public void writeInt(final int v) throws IOException {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    public void writeVarInt(int v) throws IOException {
        // For example, 300 is written as 0xAC 0x02. The shift is unsigned, so a negative value
        // always takes five bytes.
        while ((v & ~0x7f) != 0) {
            out.write((v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write(v);
    }

    public void writeString(final String s) throws IOException {
        final byte[] bytes = s.getBytes("utf-8");
        // The length counts bytes, not characters: "é" has length 2.
        writeVarInt(bytes.length);
        out.write(bytes);
    }
}
