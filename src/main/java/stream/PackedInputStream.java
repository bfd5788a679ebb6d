/*
 * Presents the bytes from start to start + length of a RandomAccessFile as an InputStream with its
 * own position. Each read seeks the file to start + position first, so several streams can share
 * one file and interleave their reads; seek and skip only move the position. close leaves the file
 * open for its other users.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a window of a file at random positions. Positions are counted from the start of the
 * window; reading stops at its end.
 */
public class PackedInputStream extends InputStream {
    protected final RandomAccessFile file;
    protected final long start;
    protected final long length;
    /**
     * Offset within the window; seek sets it unchecked, and any value at or past length makes the
     * reads return -1.
     */
    private long position;

    /** The whole file. */
    public PackedInputStream(final RandomAccessFile file) throws IOException {
        this(file, 0, file.length());
    }

    public PackedInputStream(final RandomAccessFile file, final long start, final long length) throws IOException {
        this.file = file;
        this.start = start;
        this.length = length;
        file.seek(start);
    }

    public long getPosition() throws IOException {
        return position;
    }

    public void seek(final long position) throws IOException {
        this.position = position;
    }

    public long length() {
        return length;
    }

    @Override
    public int read() throws IOException {
        if (getPosition() >= length) return -1;
        file.seek(start + position);
        final int c = file.read();
        if (c >= 0) position++;
        return c;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final long left = length - getPosition();
        if (left <= 0) return -1;
        file.seek(start + position);
        // Reads at most what is left in the window, e.g. length 100, position 90 and len 64 read
        // up to 10 bytes.
        final int n = file.read(b, off, (int) Math.min(len, left));
        if (n > 0) position += n;
        return n;
    }

    @Override
    public long skip(final long n) throws IOException {
        final long pos = getPosition();
        // A negative n skips nothing and the target is capped at length, so the return value is
        // the number of bytes actually passed.
        final long to = Math.min(length, pos + Math.max(0, n));
        seek(to);
        return to - pos;
    }

    /** The file stays open: it is shared by the sections of one version. */
    @Override
    public void close() {
    }
}
