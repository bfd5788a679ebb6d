package org.zalrivan.easybible.app;

import android.content.res.Resources;
import android.graphics.Color;

import app.dao.PrefsStore;
import app.dao.UserDataDao;

import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.storage.AlkitabDbHelper;
import org.zalrivan.easybible.storage.Prefkey;
import org.zalrivan.easybible.util.font.FontLoader;

public final class AppConfig {
    public static Version internalVersion;
    public static String versionPrefix;
    public static UserDataDao preferenceStore;

    public static void setup() {

        final Resources resources = App.instance.getResources();

        final float defaultFontSize = resources.getInteger(2131492910);
        float fontSize = PrefsStore.getPrefs().getFloat(Prefkey.ukuranHuruf2.toString(), defaultFontSize);

        final String fontName = PrefsStore.getStringPref(Prefkey.jenisHuruf, null);
        FontLoader.loadTypeface(fontName);

        final float lineSpa = PrefsStore.getPrefs().getFloat(Prefkey.lineSpacingMult.toString(), 1.15f);

        final boolean fontBold = PrefsStore.getBooleanPref(Prefkey.boldHuruf.toString(), false);
        // only the text color is kept; the other values are read without being stored
        PrefsStore.getIntPrefOrDefault(2131952032, 2131492909);
        ColorHolder.textColor = PrefsStore.getIntPrefOrDefault(2131952019, 2131492906);
        PrefsStore.getIntPrefOrDefault(2131952034, 2131492911);
        PrefsStore.getIntPrefOrDefault(2131952030, 2131492907);

        final int text = ColorHolder.textColor;
        int r = Color.red(text);
        int g = Color.green(text);
        int b = Color.blue(text);

        //---- Get dimensions
        final Resources res = App.instance.getResources();
        res.getDimensionPixelOffset(2131165619);
        res.getDimensionPixelOffset(2131165620);
        res.getDimensionPixelOffset(2131165621);
        res.getDimensionPixelOffset(2131165622);
        res.getDimensionPixelOffset(2131165623);
        res.getDimensionPixelOffset(2131165624);
        res.getDimensionPixelOffset(2131165618);
        res.getDimensionPixelOffset(2131165884);
        res.getDimensionPixelOffset(2131165886);
        res.getDimensionPixelOffset(2131165885);
    }

    public synchronized static UserDataDao getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new UserDataDao(new AlkitabDbHelper(App.instance));
        }

        return preferenceStore;
    }

    public static String getVersionAbbreviation(Version version) {
        String shortName = version.getShortName();
        if (shortName != null) return shortName;

        String longName = version.getLongName();
        if (longName.length() <= 6) return longName.toUpperCase();

        String[] parts = longName.split("[^A-Za-z0-9]+");
        char[] abbrevName = new char[parts.length];
        int j = 0;
        for (String part : parts) {
            if (part.length() > 0) {
                abbrevName[j++] = Character.toUpperCase(part.charAt(0));
            }
        }
        return new String(abbrevName, 0, j);
    }

    public static final class ColorHolder {
        public static int textColor;
    }
}
