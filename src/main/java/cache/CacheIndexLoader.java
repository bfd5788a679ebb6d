/*
 * Rebuilds a DiskCache.FileIndex from the files already in its directory. It records each file's
 * last-modified time in entries, then stores the total byte size and file count. When listFiles
 * returns null, the totals are left at their current values.
 */
package cache;

import java.io.File;

public final class CacheIndexLoader implements Runnable {
    public final DiskCache.FileIndex index;

    public CacheIndexLoader(DiskCache.FileIndex index) {
        this.index = index;
    }

    @Override
    public final void run() {
        DiskCache.FileIndex cache = this.index;
        int size = 0;
        int items = 0;
        File[] files = cache.directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
                items++;
                cache.entries.put(file, file.lastModified());
            }
            cache.totalSize.set(size);
            cache.count.set(items);
        }
    }
}
