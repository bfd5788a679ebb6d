/*
 * Reuses StringBuilder instances through a shared stack locked on itself: callers take a builder
 * from obtain, fill it, then pass it to recycle, which returns the built string and puts the
 * emptied builder back.
 */
package text;

import app.analytics.Preconditions;

import java.util.Stack;

public final class StringBuilderPool {
    public static final Stack<StringBuilder> pool = new Stack<>();
    /**
     * Index n holds a string of n spaces, from 0 up to 20.
     */
    public static final String[] INDENTS = new String[]{
            "",
            " ",
            "  ",
            "   ",
            "    ",
            "     ",
            "      ",
            "       ",
            "        ",
            "         ",
            "          ",
            "           ",
            "            ",
            "             ",
            "              ",
            "               ",
            "                ",
            "                 ",
            "                  ",
            "                   ",
            "                    ",
    };

    public static StringBuilder obtain() {
        synchronized (pool) {
            if (pool.empty())
                return new StringBuilder(8 * 1024);
            else
                return pool.pop();
        }
    }

    public static String recycle(StringBuilder obj) {
        Preconditions.checkNotNull(obj);

        // Captured first, since the builder is emptied or replaced below.
        String s = obj.toString();

        // Oversized builders are replaced so the pool keeps only small buffers
        if (obj.length() > 8 * 1024)
            obj = new StringBuilder(8 * 1024);
        else
            obj.delete(0, obj.length());

        synchronized (pool) {
            pool.push(obj);

            // Caps the pool at eight; when it already holds eight, the builder pushed just above
            // is popped straight off again.
            while (pool.size() > 8)
                pool.pop();

            return s;
        }
    }
}
