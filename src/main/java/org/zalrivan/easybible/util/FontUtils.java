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
}
