/*
 * Picks and caches the typefaces for the app's text. getFontPath chooses a bundled Myanmar font
 * asset, the Unicode one or the Zawgyi one according to DeviceUtils.unicodeFont, or returns ""
 * when the language is not Myanmar and the language is not ignored. The two loaders turn that path
 * into a Typeface, or null for an empty path. getTypeface and getMyanmarTypeface store the first
 * result in the singleton's fields, using Typeface.DEFAULT when nothing was loaded, and return the
 * stored one afterwards.
 */
package org.zalrivan.easybible.util;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.view.LanguageUtils;

import typeface.TypefaceLoader;

/**
 * 功能：字体工具
 *   SingletonHolder.INSTANCE  单例
 * <p>
 * getFontPath
 * getFontName
 * loadDefaultTypeface
 * loadMyanmarTypeface
 */
public final class FontUtils {

    public Typeface typeface;
    public Typeface myanmarTypeface;

    /** SingletonHolder is loaded on the first access to SingletonHolder.INSTANCE, not before. */
    public static final class SingletonHolder {
        public static final FontUtils INSTANCE = new FontUtils();
    }

    public static String getFontPath(boolean ignoreLanguage) {
        return (LanguageUtils.isMyanmarLanguage() || ignoreLanguage) ?
                (DeviceUtils.unicodeFont.get() ? "fonts/Myanmar3_V1.358.ttf" : "fonts/Zawgyi-One-2009.ttf") : "";
    }

    public static String getFontName() {
        return DeviceUtils.unicodeFont.get() ? "Myanmar3" : "Zawgyi-One";
    }

    @Nullable
    public static Typeface loadDefaultTypeface() {
        String f = getFontPath(false);
        if (TextUtils.isEmpty(f)) return null;
        return TypefaceLoader.load(App.instance.getAssets(), f);
    }

    @Nullable
    public static Typeface loadMyanmarTypeface() {
        String f = getFontPath(true);
        if (TextUtils.isEmpty(f)) return null;
        return TypefaceLoader.load(App.instance.getAssets(), f);
    }

    /** The typeface of the app's text: the bundled font in a custom-font language, else the system one. */
    public static Typeface getTypeface() {
        FontUtils fontUtils = SingletonHolder.INSTANCE;
        // Once set, this field is returned even if the language or the unicodeFont setting changes
        // later. A non-Myanmar language on the first call caches Typeface.DEFAULT.
        if (fontUtils.typeface == null) {
            Typeface loaded = loadDefaultTypeface();
            fontUtils.typeface = loaded != null ? loaded : Typeface.DEFAULT;
        }
        return fontUtils.typeface;
    }

    public static Typeface defaultTypeface() {
        return getTypeface();
    }

    /** The bundled Myanmar font, whatever the app language (for Myanmar Bible text). */
    public static Typeface getMyanmarTypeface() {
        FontUtils fontUtils = SingletonHolder.INSTANCE;
        // Unlike getTypeface, this passes ignoreLanguage=true, so the path is never empty.
        // Typeface.DEFAULT is used only when TypefaceLoader returns null.
        if (fontUtils.myanmarTypeface == null) {
            Typeface loaded = loadMyanmarTypeface();
            fontUtils.myanmarTypeface = loaded != null ? loaded : Typeface.DEFAULT;
        }
        return fontUtils.myanmarTypeface;
    }

    public static Typeface getMyanmarFont() {
        return getMyanmarTypeface();
    }

    public static String getDefaultFontFile() {
        return getFontPath(false);
    }

    public static String getDefaultFontName() {
        return getFontName();
    }

    /** The system's sans-serif font file, where the device has it at the usual place. */
    public static String getSystemFontFile() {
        return "/system/fonts/Roboto-Regular.ttf";
    }

    public static String getSystemFontName() {
        return "Roboto";
    }
}
