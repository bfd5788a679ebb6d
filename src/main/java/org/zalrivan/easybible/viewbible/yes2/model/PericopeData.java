/*
 * Holds pericope entries, each pairing an ari int with a block made of a title and parallel
 * strings. Lists are created only on the first add, so entries and parallels stay null, not empty,
 * until something is added.
 */
package org.zalrivan.easybible.viewbible.yes2.model;

import java.util.ArrayList;
import java.util.List;

public class PericopeData {
    public List<Entry> entries;

    public void addEntry(Entry entry) {
        if (this.entries == null) {
            this.entries = new ArrayList();
        }
        this.entries.add(entry);
    }

    public static class Entry {
        public int ari;
        public Block block;
    }

    public static class Block {
        public List<String> parallels;
        public String title;

        public void addParallel(String parallel) {
            if (this.parallels == null) {
                this.parallels = new ArrayList();
            }
            this.parallels.add(parallel);
        }
    }
}
