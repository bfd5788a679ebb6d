/*
 * aris and offsets run in parallel: the block for aris[i] starts at offsets[i].
 */
package org.zalrivan.easybible.model;

/**
 * The aris that have a pericope block, in ascending order, with the offset of each block in the
 * pericope data.
 */
public class PericopeIndex {
    public int[] aris;
    public int[] offsets;

    /** Index of the first entry whose ari is at or after the given one; aris.length if none. */
    public int findFirst(int ari) {
        int lo = 0, hi = aris.length;
        while (lo < hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows. With aris
            // {10, 20, 30}, ari 25 gives 2, 20 gives 1 and 35 gives 3.
            int mid = (lo + hi) >>> 1;
            if (aris[mid] < ari) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }
}
