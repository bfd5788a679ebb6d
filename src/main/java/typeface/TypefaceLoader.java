/*
 * Caches typefaces by asset path in a static map guarded by the class lock, creating each one on
 * its first request.
 */
package typeface;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** Typefaces of the app's asset fonts, each made once. */
public final class TypefaceLoader {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceLoader() {
    }

    /** The typeface of the asset font at path; null when there is no such font. */
    @Nullable
    public static synchronized Typeface load(AssetManager assets, String path) {
        Typeface typeface = CACHE.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
                CACHE.put(path, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
