/*
 * Holds the version, font and colour state the app reads globally, and hands out access to the app
 * database. App.onCreate sets internalVersion and versionPrefix under the AppConfig lock and then
 * calls setup, which loads the saved font and text colour from preferences. getPreferenceStore
 * lazily creates one shared UserDataDao, and getDb and labelDao wrap that store's helper in a new
 * Db on every call. getVersionAbbreviation derives a short label for a version.
 */
package org.zalrivan.easybible.app;

import android.content.res.Resources;
import android.graphics.Color;

import app.dao.PrefsStore;
import app.dao.UserDataDao;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.model.Label;
import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.storage.AlkitabDbHelper;
import org.zalrivan.easybible.storage.Prefkey;
import org.zalrivan.easybible.util.font.FontLoader;

public final class AppConfig {
    /**
     * Set once by App.onCreate, which fills it only while it is still null.
     */
    public static Version internalVersion;
    /**
     * Version.internalPre followed by a suffix chosen from the locale language in App.onCreate.
     */
    public static String versionPrefix;
    public static UserDataDao preferenceStore;
    /** The version the Bible tab shows and its id (Session reads and writes them). */
    public static Version activeVersion;
    public static String activeVersionId;

    /**
     * Needs App.instance, so it can run only after App.onCreate has assigned it.
     */
    public static void setup() {

        final Resources resources = App.instance.getResources();

        final float defaultFontSize = resources.getInteger(R.integer.pref_ukuranHuruf2_default);
        // The saved size is read under the ukuranHuruf2 key, and the resource integer is the
        // default when nothing is saved.
        float fontSize = PrefsStore.getPrefs().getFloat(Prefkey.ukuranHuruf2.toString(), defaultFontSize);

        final String fontName = PrefsStore.getStringPref(Prefkey.jenisHuruf, null);
        FontLoader.loadTypeface(fontName);
        // With no saved font name, FontLoader.defaultFont becomes the current font; otherwise a
        // Font is built from the saved name.
        FontLoader.currentFont = fontName == null ? FontLoader.defaultFont : new Font(fontName);

        final float lineSpa = PrefsStore.getPrefs().getFloat(Prefkey.lineSpacingMult.toString(), 1.15f);

        final boolean fontBold = PrefsStore.getBooleanPref(Prefkey.boldHuruf.toString(), false);
        // only the text color is kept; the other values are read without being stored
        ColorHolder.textColor = PrefsStore.getIntPrefOrDefault(R.string.pref_textColor_key, R.integer.pref_textColor_default);
        PrefsStore.getIntPrefOrDefault(R.string.pref_backgroundColor_key, R.integer.pref_backgroundColor_default);
        PrefsStore.getIntPrefOrDefault(R.string.pref_verseNumberColor_key, R.integer.pref_verseNumberColor_default);
        PrefsStore.getIntPrefOrDefault(R.string.pref_redTextColor_key, R.integer.pref_redTextColor_default);

        // The channels of the saved text colour are split out into r, g and b.
        final int text = ColorHolder.textColor;
        int r = Color.red(text);
        int g = Color.green(text);
        int b = Color.blue(text);

        //---- Get dimensions
        final Resources res = App.instance.getResources();
        res.getDimensionPixelOffset(R.dimen.indentParagraphFirst);
        res.getDimensionPixelOffset(R.dimen.indentParagraphRest);
        res.getDimensionPixelOffset(R.dimen.indentSpacing1);
        res.getDimensionPixelOffset(R.dimen.indentSpacing2);
        res.getDimensionPixelOffset(R.dimen.indentSpacing3);
        res.getDimensionPixelOffset(R.dimen.indentSpacing4);
        res.getDimensionPixelOffset(R.dimen.indentSpacingExtra);
        res.getDimensionPixelOffset(R.dimen.paragraphSpacingBefore);
        res.getDimensionPixelOffset(R.dimen.pericopeSpacingTop);
        res.getDimensionPixelOffset(R.dimen.pericopeSpacingBottom);
    }

    /**
     * Synchronized, so concurrent first calls still create a single UserDataDao over one
     * AlkitabDbHelper.
     */
    public synchronized static UserDataDao getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new UserDataDao(new AlkitabDbHelper(App.instance));
        }

        return preferenceStore;
    }

    public static Version getInternalVersion() {
        return internalVersion;
    }

    /** The app's own database (markers, labels, versions, messages). */
    public static Db getDb() {
        // A new Db wrapper is made on every call, but all of them share the store's single helper.
        return new Db(getPreferenceStore().dbHelper);
    }

    /** The labels of the app's database. */
    public static Db labelDao() {
        return getDb();
    }

    public static final class Db {
        public final AlkitabDbHelper helper;

        Db(AlkitabDbHelper helper) {
            this.helper = helper;
        }

        public Label getLabel(long labelId) {
            // Does not use helper: the label is fetched through the shared preference store.
            return getPreferenceStore().getLabelById(labelId);
        }
    }

    /**
     * Uses the short name if there is one. A long name of 6 characters or fewer is upper-cased, so
     * "Kjv" becomes "KJV". Longer names keep the first letter of each alphanumeric run, so "King
     * James Version" becomes "KJV". The long name must be non-null.
     */
    public static String getVersionAbbreviation(Version version) {
        String shortName = version.getShortName();
        if (shortName != null) return shortName;

        String longName = version.getLongName();
        if (longName.length() <= 6) return longName.toUpperCase();

        String[] parts = longName.split("[^A-Za-z0-9]+");
        char[] abbrevName = new char[parts.length];
        int j = 0;
        for (String part : parts) {
            // A separator at the start makes split return an empty first part; it is skipped, so j
            // counts only real initials and the array is never too small.
            if (part.length() > 0) {
                abbrevName[j++] = Character.toUpperCase(part.charAt(0));
            }
        }
        return new String(abbrevName, 0, j);
    }

    public static final class ColorHolder {
        /**
         * Written by setup from the saved text-colour preference.
         */
        public static int textColor;
    }
}
