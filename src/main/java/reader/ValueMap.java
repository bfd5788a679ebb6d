/*
 * Keys keep their insertion order. The typed getters return null or the default when the key is
 * missing or holds the other type. The two TYPE constants are the type bytes that readValueMap
 * accepts.
 */
package reader;

import java.util.LinkedHashMap;

/** Named ints and strings, as stored in a YES2 file. */
public class ValueMap extends LinkedHashMap<String, Object> {
    public static final int TYPE_INT = 1;
    public static final int TYPE_STRING = 2;

    /** null when absent or not a string. */
    public String getString(final String key) {
        final Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(final String key, final int defaultValue) {
        final Object v = get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }
}
