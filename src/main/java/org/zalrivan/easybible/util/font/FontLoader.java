/*
 * Turns a font name into a Typeface. The names DEFAULT, SANS_SERIF, <ADD>, Roboto, SERIF and
 * MONOSPACE, and the name FontUtils reports, are answered without touching the file system. Any
 * other name is looked up as a file under "bible/fonts", first in app-internal storage and then in
 * external storage. Loaded typefaces are kept in a small cache keyed by absolute path. The static
 * fields hold shared font settings that other code reads and writes.
 */
package org.zalrivan.easybible.util.font;

import android.graphics.Typeface;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.util.FontUtils;

public final class FontLoader {

    public static String defaultFontName = "Roboto";
    public static Font defaultFont = new Font(defaultFontName);
    /** The font the reading text is set in (AppConfig.setup loads it). */
    public static Font currentFont = defaultFont;
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    /** The asset path of the bundled font of a custom-font language; empty for the others. */
    public static String defaultFontFile = "";
    /** The system font of the other languages, its file and name. */
    public static String systemFontFile = "";
    public static String systemFontName = "Roboto";

    @Nullable
    public static File getFontFile(String fontName) {
        return findFontFile(fontName);
    }

    public static Typeface getTypeface(String fontName) {
        return loadTypeface(fontName);
    }

    /**
     * Internal storage is checked first, so a readable internal file wins over an external file of
     * the same name; fontName is used directly as the file name.
     */
    @Nullable
    public static File findFontFile(String fontName) {
        // Look for the font file in internal storage
        File dir = new File(App.instance.getFilesDir(), "bible/fonts");
        // Creating the directory is a side effect of every lookup; if mkdirs fails, the exists
        // check below simply fails too.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fontName);
        if (file.exists() && file.canRead()) {
            return file;
        }
        // Look for the font file in external public storage
        File phoneDir = Environment.getExternalStorageDirectory();
        dir = new File(phoneDir, "bible/fonts");
        file = new File(dir, fontName);
        if (file.exists() && file.canRead()) {
            return file;
        }
        return null;
    }

    public static Typeface loadTypeface(String fontName) {
        // return default fonts
        if (fontName == null
                || fontName.equals("DEFAULT")
                || fontName.equals("SANS_SERIF")
                || fontName.equals("<ADD>")
                || fontName.equals(FontLoader.defaultFontName)
                || fontName.equals("Roboto")) {
            if ((FontUtils.getFontName()).equals(fontName)) {
                return FontUtils.getTypeface();
            } else {
                return Typeface.DEFAULT;
            }
        } else if (fontName.equals("SERIF")) {
            return Typeface.SERIF;
        } else if (fontName.equals("MONOSPACE")) {
            return Typeface.MONOSPACE;
        } else if (fontName.equals(FontUtils.getFontName())) {
            return FontUtils.getTypeface();
        } else {
            // Find typeface object from cache
            File file = findFontFile(fontName);
            Typeface typeface = null;
            if (file != null) {
                String absolutePath = file.getAbsolutePath();
                // The two cache lists are parallel: index i of paths belongs to index i of
                // typefaces. The search runs from the newest entry backwards.
                for (int i = TypefaceCache.paths.size() - 1; i >= 0; i--) {
                    if (TypefaceCache.paths.get(i).equals(absolutePath)) {
                        typeface = TypefaceCache.typefaces.get(i);
                        break;
                    }
                }
                if (typeface == null) {
                    try {
                        typeface = Typeface.createFromFile(absolutePath);
                        // This is first-in-first-out eviction: once 9 entries exist, index 0 (the
                        // oldest inserted) is dropped, and hits do not reorder entries.
                        if (TypefaceCache.paths.size() >= TypefaceCache.maxSize) {
                            TypefaceCache.paths.remove(0);
                            TypefaceCache.typefaces.remove(0);
                        }
                        TypefaceCache.paths.add(absolutePath);
                        TypefaceCache.typefaces.add(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // remove cache anyway
                        int idx = TypefaceCache.paths.indexOf(absolutePath);
                        // Entries are removed from both lists together so their indexes stay
                        // aligned.
                        if (idx >= 0) {
                            TypefaceCache.paths.remove(idx);
                            TypefaceCache.typefaces.remove(idx);
                        }
                    }
                }
            }

            // A missing file or a failed load falls back to SANS_SERIF, not to the DEFAULT used
            // for the built-in names above.
            return typeface != null ? typeface : Typeface.SANS_SERIF;
        }

    }

    /**
     * The caller must change both lists in step; maxSize caps them at 9 entries through the
     * eviction in loadTypeface.
     */
    public static final class TypefaceCache {
        public static final ArrayList<String> paths = new ArrayList<>();
        public static final ArrayList<Typeface> typefaces = new ArrayList<>();
        public static final int maxSize = 9;
    }
}
