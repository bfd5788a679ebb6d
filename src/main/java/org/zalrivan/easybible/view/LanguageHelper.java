/*
 * Passes the Q&A screens' language and string lookups straight to LanguageUtils, and decides
 * traditional Chinese from the app locale alone.
 */
package org.zalrivan.easybible.view;

import java.util.Locale;

/**
 * The few language questions the Q&A screens ask, answered by {@link LanguageUtils}.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    public static String getLanguage() {
        return LanguageUtils.getLanguage();
    }

    public static String getString(int resId) {
        return LanguageUtils.getString(resId);
    }

    /** Chinese shown in traditional script: Taiwan, Hong Kong, Macau or the Hant script. */
    public static boolean isTraditionalChinese() {
        Locale locale = LanguageUtils.getLocale();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        // Script Hant counts whatever the country. zh-Hant-SG and zh-TW give true, zh-CN gives
        // false, and en-TW fails the language check.
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
