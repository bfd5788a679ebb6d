/*
 * Java-facing wrapper that returns ResourceUtils.getDimension for a dimension resource id.
 */
package org.zalrivan.easybible.util;

/** Dimension resources in pixels; see {@link ResourceUtils#getDimension}. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static float getDimension(int dimenRes) {
        return ResourceUtils.getDimension(dimenRes);
    }
}
