/*
 * Turns a stored highlight string into a HighlightColor. A "c" followed by six hex digits gives a
 * plain RGB color, a string starting with "{" is read as JSON through the app's Gson, and anything
 * else gives null. A per-thread HighlightColor is also held for callers that want a reusable
 * instance.
 */
package org.zalrivan.easybible.util;

import com.google.gson.JsonSyntaxException;

import org.zalrivan.easybible.app.App;

public final class ColorParser {
    /**
     * Each thread gets its own HighlightColor, created on that thread's first get().
     */
    public static final ThreadLocal threadLocalColor = new ThreadLocal<HighlightColor>() {
        @Override
        protected HighlightColor initialValue() {
            return new HighlightColor();
        }
    };

    static {
        new ThreadLocal<HighlightColor.PartialMarker>() {
            @Override
            protected HighlightColor.PartialMarker initialValue() {
                return new HighlightColor.PartialMarker();
            }
        };
    }

    /**
     * Example: "cff8800" takes characters 1 to 6, "ff8800", giving colorRgb 0xFF8800; any
     * characters after the seventh are ignored. "c12x456" fails hex parsing and falls through to
     * null, as does malformed JSON.
     */
    public static HighlightColor parse(String colorString) {
        if (colorString == null) {
            return null;
        } else if (colorString.length() >= 7 && colorString.charAt(0) == 'c') {
            try {
                int color = Integer.parseInt(colorString.substring(1, 7), 16);
                HighlightColor highlightColor = new HighlightColor();
                highlightColor.colorRgb = color;
                highlightColor.partial = null;
                return highlightColor;
            } catch (NumberFormatException ignored) {
            }
        } else if (colorString.startsWith("{")) {
            try {
                HighlightColor highlightColor = App.getGson().fromJson(colorString, HighlightColor.class);
                return highlightColor;
            } catch (JsonSyntaxException ignored) {
            }
        }

        return null;
    }

    public static final class HighlightColor {
        /**
         * In the hex form this holds a 24-bit RGB value with the top byte zero; JSON input may set
         * any int.
         */
        public int colorRgb;
        /**
         * Null for the hex form; only JSON input can set it.
         */
        public HighlightColor.PartialMarker partial;

        public HighlightColor() {
        }

        public boolean shouldRenderAsPartialForVerseText(CharSequence nodeText) {
            PartialMarker partial = this.partial;
            if (partial != null) {
                String text = nodeText.toString();
                if (text.hashCode() == 0 && nodeText.length() >= 0) {
                    return true;
                }
            }
            return false;
        }

        public static final class PartialMarker {
        }
    }
}
