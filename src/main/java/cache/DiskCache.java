/*
 * Stores a byte body as a file in a directory and keeps the directory within size and count
 * limits. FileIndex tracks each cached file with its last-modified time, plus running totals of
 * bytes and files. A background thread started by its constructor fills these from files already
 * on disk. write replaces the single cache file, adjusts the totals for the old copy, writes the
 * body and registers the file through addFile, which evicts the oldest entries until the new file
 * fits. ExpiryHeader reads a body prefix holding a timestamp and a lifetime to decide whether the
 * body has expired.
 */
package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class DiskCache {

    public static final HashMap<File, DiskCache> instances = new HashMap<>();

    public final FileIndex index;

    public DiskCache(File directory) {
        // Fails fast when the directory is missing and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
        index = new FileIndex(directory);
    }

    public final void write(byte[] body) {
        FileIndex cache = this.index;
        File file = cache.getCacheFile();
        // The old copy's size is subtracted before it is overwritten, because file.length()
        // changes once the new body is written. Only a file the index already holds is subtracted.
        if (cache.entries.remove(file) != null) {
            cache.totalSize.addAndGet(-file.length());
            cache.count.addAndGet(-1);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so the file is registered even when writing failed, at whatever
            // length it has by then.
            FileIndex.addFile(cache, file);
        }
    }

    public static final class FileIndex {

        public final File directory;

        /**
         * Synchronized because the loader thread and writers update it concurrently. Iterating
         * still needs the map's own lock, which evictOldest takes.
         */
        public final Map<File, Long> entries = Collections.synchronizedMap(new HashMap<>());

        public final AtomicInteger count;

        public final AtomicLong totalSize;

        public final long maxSize;
        public final int maxCount;

        public final File getCacheFile() {
            return new File(directory, "1450824739");
        }

        public FileIndex(File directory) {
            this.directory = directory;
            // Limits are 50,000,000 bytes and an effectively unbounded count.
            this.maxSize = 50000000L;
            this.maxCount = Integer.MAX_VALUE;
            totalSize = new AtomicLong();
            count = new AtomicInteger();

            // The loader fills entries and totals on its own thread, so right after construction
            // they may still be zero.
            Thread thread = new Thread(new CacheIndexLoader(this));
            thread.start();
        }

        /**
         * Finds the entry with the smallest stored time, deletes its file and returns the length
         * read before deletion, so the caller can subtract it. The entry is removed only if
         * deletion succeeds. An empty index returns 0.
         */
        public final long evictOldest() {
            if (entries.isEmpty())
                return 0L;

            Set<Map.Entry<File, Long>> entries = this.entries.entrySet();
            File oldest = null;
            Long lastModified = null;
            synchronized (this.entries) {
                // On a tie the first entry met is kept, because only a strictly smaller time
                // replaces the candidate.
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        lastModified = entry.getValue();
                    } else {
                        Long val = entry.getValue();
                        if (val < lastModified) {
                            oldest = entry.getKey();
                            lastModified = val;
                        }
                    }
                }
            }
            long removed = oldest.length();
            if (oldest.delete())
                this.entries.remove(oldest);

            return removed;
        }

        public static void addFile(FileIndex cache, File file) {
            int currentCount = cache.count.get();
            // Evicts until one more file fits under maxCount, decrementing the count once per
            // eviction.
            while (currentCount + 1 > cache.maxCount) {
                cache.totalSize.addAndGet(-cache.evictOldest());
                currentCount = cache.count.addAndGet(-1);
            }

            cache.count.addAndGet(1);

            long size = file.length();
            long currentSize = cache.totalSize.get();
            // Evicts oldest entries until the new file fits. With 49,999,000 bytes held and a
            // 2,000-byte file, entries are removed until the total is at most 49,998,000.
            while (currentSize + size > cache.maxSize)
                currentSize = cache.totalSize.addAndGet(-cache.evictOldest());

            cache.totalSize.addAndGet(size);

            // The file's timestamp and its index entry get the same time, so a reload by
            // CacheIndexLoader keeps the same ordering.
            Long now = System.currentTimeMillis();
            file.setLastModified(now);

            cache.entries.put(file, now);
        }
    }

    public static final class ExpiryHeader {

        /**
         * Reads a header made of a 13-character millisecond timestamp, a dash at index 13, and a
         * lifetime in seconds running up to the first space. The body counts as expired once now
         * passes timestamp plus lifetime times 1000. For timestamp 0000000001000 and lifetime 60,
         * it expires after 61000 ms. Bytes without such a header are never expired.
         */
        public static boolean isExpired(byte[] bytes) {
            String[] header = null;
            if (hasHeader(bytes)) {
                int at = 0;
                while (at < bytes.length && bytes[at] != ' ') {
                    at += 1;
                }
                header = new String[]{new String(copyRange(bytes, 0, 13)), new String(copyRange(bytes, 14, at))};
            }

            if (header == null || header.length != 2) {
                return false;
            }

            String timestamp = header[0];
            while (timestamp.startsWith("0")) { // trim leading '0' characters
                timestamp = timestamp.substring(1, timestamp.length());
            }
            long current = System.currentTimeMillis();
            long then = Long.valueOf(timestamp);
            long expires = then + Long.valueOf(header[1]) * 1000;

            return current > expires;
        }

        public static boolean hasHeader(byte[] bytes) {
            int dash = 13;
            // A header needs more than 15 bytes and a dash at index 13, and the first space, if
            // any, must come after index 14, so the lifetime has at least one digit.
            if (bytes.length <= 15 || bytes[dash] != '-') {
                return false;
            }

            int i = 0;
            while (i < bytes.length && bytes[i] != ' ') {
                i += 1;
            }
            return i > 14;
        }

        /**
         * Copies from[start, end) into a new array of length end - start. When end runs past the
         * source, the extra tail stays zero.
         */
        public static byte[] copyRange(byte[] from, int start, int end) {
            int length = end - start;
            if (length < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            byte[] result = new byte[length];
            System.arraycopy(from, start, result, 0, Math.min(from.length - start, length));
            return result;
        }

    }
}
