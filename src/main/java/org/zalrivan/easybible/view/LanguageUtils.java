/*
 * Every language answer comes from getLocale, which reads the stored choice on each call, so a new
 * choice shows in the next answer. Strings go through getContext, which caches one configuration
 * context and rebuilds it once the locale it was built for no longer matches. Most other methods
 * are aliases returning what getLanguage, getLocale, isSupported or isMyanmar return.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.core.os.LocaleListCompat;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.UserContext;

import java.util.Locale;

/**
 * The app's own language: chosen on the language screen (preferences file "", key "language",
 * a language tag such as "en", "zh-TW" or "my") and else the system language. Strings are read
 * through a context whose configuration carries that language.
 */
public final class LanguageUtils {

    /** The languages the app is translated to, in the order the language screen lists them. */
    private static final Locale[] APP_SUPPORT_LOCALES = {
            Locale.ENGLISH,
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            new Locale("my"),
    };

    private static Context localizedContext;
    private static Locale localizedLocale;

    private LanguageUtils() {
    }

    private static SharedPreferences preferences() {
        return App.instance.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /** The locale the app shows itself in. */
    public static Locale getLocale() {
        // The system language is the first entry of the default locale list, or en when that list
        // gives nothing.
        String systemLanguage = LocaleListCompat.getDefault().get(0) != null ? LocaleListCompat.getDefault().get(0).getLanguage() : "en";
        // No preferences can be read before App.instance exists, so the system language is used
        // then.
        String tag = App.instance == null ? systemLanguage : preferences().getString("language", systemLanguage);
        // An empty stored value also falls back to the system language.
        if (TextUtils.isEmpty(tag)) {
            tag = systemLanguage;
        }
        // Underscores become hyphens, so a stored zh_TW parses as the tag zh-TW, with language zh
        // and country TW.
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }

    public static Locale getAppLocale() {
        return getLocale();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Locale[] getAppSupportLocales() {
        // A clone is returned, so callers cannot change the entries or order of the private array.
        return APP_SUPPORT_LOCALES.clone();
    }

    /** The language part of the app locale ("en", "zh", "my"...): the `lan` of every request and record. */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String currentLanguage() {
        return getLanguage();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getAppLanguage() {
        return getLanguage();
    }

    public static String getContentLanguage() {
        return getLanguage();
    }

    /** The language with its region where one is set ("zh-TW"), as the term pages are named. */
    public static String getLanguageCode() {
        Locale locale = getLocale();
        // zh-TW gives zh-TW and plain en gives en. A script such as Hant is left out, so zh-Hant
        // gives zh.
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** The English name of the app language, as analytics record it. */
    public static String getLanguageName() {
        // The display name is given in English: zh-TW gives Chinese (Taiwan).
        return getLocale().getDisplayName(Locale.ENGLISH);
    }

    /** Application context whose resources are in the app language. */
    public static synchronized Context getContext() {
        Locale locale = getLocale();
        // The cache is rebuilt when it is empty or when the app locale has changed since it was
        // built. synchronized keeps two threads from building it at once.
        if (localizedContext == null || !locale.equals(localizedLocale)) {
            // The configuration is copied from the application's resources, so the application
            // itself keeps its own locale.
            Configuration config = new Configuration(App.instance.getResources().getConfiguration());
            config.setLocale(locale);
            localizedContext = App.instance.createConfigurationContext(config);
            localizedLocale = locale;
        }
        return localizedContext;
    }

    /** Drops the cached localized context, so the next read builds it again. */
    static synchronized void clearContext() {
        // Clearing both fields makes the next getContext call build a new context, even when the
        // locale is unchanged.
        localizedContext = null;
        localizedLocale = null;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static String getLocalizedString(int resId) {
        return getString(resId);
    }

    public static String string(int resId) {
        return getString(resId);
    }

    public static CharSequence getText(int resId) {
        return getContext().getText(resId);
    }

    /** True when the app language is one the app is translated to. */
    public static boolean isSupported() {
        Locale locale = getLocale();
        for (Locale supported : APP_SUPPORT_LOCALES) {
            // Only the language part is compared. zh-HK matches through the Chinese entries and
            // en-IN through English, while fr gives false.
            if (supported.getLanguage().equals(locale.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAskAvailable() {
        return isSupported();
    }

    public static boolean supportsAsk() {
        return isSupported();
    }

    public static boolean supportsLiveChat() {
        return isSupported();
    }

    /** The terms and privacy consent is asked in the languages whose terms the app serves. */
    public static boolean needsConsent() {
        return isSupported();
    }

    public static boolean shouldShowTerms() {
        return needsConsent();
    }

    public static boolean shouldSavePrivacyChoice() {
        return needsConsent();
    }

    public static boolean isMyanmar() {
        return "my".equals(getLanguage());
    }

    public static boolean isMyanmarLanguage() {
        return isMyanmar();
    }

    /** Myanmar text is drawn with the bundled font; every other language with the system font. */
    public static boolean isCustomFontLocale() {
        return isMyanmar();
    }

    public static boolean useCustomTypeface() {
        return isCustomFontLocale();
    }

    public static boolean usesCustomFont() {
        return isCustomFontLocale();
    }

    public static boolean isCustomFontEnabled() {
        return isCustomFontLocale();
    }

    public static boolean isSystemFontLanguage() {
        return !isCustomFontLocale();
    }

    /** Myanmar script stacks above and below the line, so its text gets extra padding. */
    public static boolean needsExtraPadding() {
        return isMyanmar();
    }

    public static boolean isRtlLocale() {
        // None of the supported languages is right-to-left, but a system language such as ar, used
        // when no choice is stored, makes this true.
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft() {
        return isRtlLocale();
    }

    public static boolean isTablet() {
        return App.instance.isTablet();
    }

    public static boolean isLoggedIn() {
        return UserContext.getInstance().getUserStatus() == 1;
    }
}
