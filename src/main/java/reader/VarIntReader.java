/*
 * Reads values in sequence from one stream, so each read must consume exactly its bytes for the
 * next to line up. An end of stream inside any value throws EOFException.
 */
package reader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the values of a YES2 file: big-endian ints of 1, 2 and 4 bytes, unsigned varints (7 bits
 * a byte, low group first, high bit set on all but the last byte), strings (varint byte length,
 * then UTF-8) and value maps.
 */
public class VarIntReader {
    private final InputStream in;

    public VarIntReader(final InputStream in) {
        this.in = in;
    }

    private int next() throws IOException {
        final int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    public int readUint8() throws IOException {
        return next();
    }

    public int readUint16() throws IOException {
        // Java evaluates left to right, so the first byte is the high one: 0x01 0x02 gives 258.
        return (next() << 8) | next();
    }

    public int readInt() throws IOException {
        // A first byte of 0x80 or more gives a negative int.
        return (next() << 24) | (next() << 16) | (next() << 8) | next();
    }

    public int readVarInt() throws IOException {
        int result = 0;
        int shift = 0;
        while (true) {
            final int b = next();
            // For example, 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
            result |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) return result;
            shift += 7;
            // At most five bytes are read: a continuation bit on the fifth pushes shift to 35 and
            // throws.
            if (shift > 28) throw new IOException("varint too long");
        }
    }

    public byte[] readBytes(final int count) throws IOException {
        final byte[] buf = new byte[count];
        int done = 0;
        while (done < count) {
            // read may return fewer bytes than asked, so the loop repeats until count is reached.
            // A count of 0 gives an empty array.
            final int n = in.read(buf, done, count - done);
            if (n < 0) throw new EOFException();
            done += n;
        }
        return buf;
    }

    public String readString() throws IOException {
        final int len = readVarInt();
        return new String(readBytes(len), "utf-8");
    }

    /** An int count, then per entry a string key, a type byte and the value. */
    public ValueMap readValueMap() throws IOException {
        final ValueMap map = new ValueMap();
        // The entry count is a fixed 4-byte int, not a varint.
        final int count = readInt();
        for (int i = 0; i < count; i++) {
            final String key = readString();
            final int type = readUint8();
            if (type == ValueMap.TYPE_INT) {
                map.put(key, readInt());
            } else if (type == ValueMap.TYPE_STRING) {
                map.put(key, readString());
            } else {
                // Any other type byte stops reading, because the size of the value is unknown.
                throw new IOException("value type not supported: " + type);
            }
        }
        return map;
    }
}
