/*
 * Static access to the app's default SharedPreferences, with batched writes. Every put or remove
 * goes to one shared editor, which is applied at once unless holdEdits has raised a counter; in
 * that case changes pile up until the matching releaseEdits brings the count back to zero and
 * applies them together. getPrefs caches the preferences object, fetches it again when
 * reloadPending is set, and moves registered change listeners to the new instance.
 */
package app.dao;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

import java.util.WeakHashMap;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.storage.Prefkey;

public final class PrefsStore {
    /**
     * The shared editor; null means no edits are pending.
     */
    public static SharedPreferences.Editor editor = null;
    /**
     * Nesting depth of holdEdits calls; flushes are deferred while it is above zero.
     */
    public static int holdCount;
    public static SharedPreferences preferences;
    /**
     * Starts true so the first getPrefs call always fetches the default preferences.
     */
    public static boolean reloadPending = true;
    /**
     * Weak keys let a listener be collected without explicit removal.
     */
    public static final WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> listeners = new WeakHashMap();

    public static boolean hasLanguageSetting() {
        return getPrefs().contains("language");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static synchronized void flushEdits() {
        // For example, after one holdEdits, holdCount is 1, so this does nothing and the edit
        // waits for releaseEdits.
        if (holdCount <= 0 && editor != null) {
            editor.apply();
            editor = null;
        }
    }
    
    public static Object getRawValue(String key) {
        return getPrefs().getAll().get(key);
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Reuses the pending editor when one exists, so the passed preferences matter only when none
     * exists yet.
     */
    public static SharedPreferences.Editor getEditor(SharedPreferences sharedPreferences) {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    /**
     * Reads the key from a string resource and, when the key is unset, the default from an integer
     * resource; a stored value that is not an Integer throws ClassCastException.
     */
    public static int getIntPrefOrDefault(@StringRes int keyRes, @IntegerRes int defaultRes) {
        Resources resources = App.instance.getResources();
        Object rawValue = getRawValue(resources.getString(keyRes));
        if (rawValue == null) {
            return resources.getInteger(defaultRes);
        }
        return (Integer) rawValue;
    }

    public static int getIntPref(Prefkey prefkey, int defaultValue) {
        return getPrefs().getInt(prefkey.toString(), defaultValue);
    }

    public static String getStringPref(Prefkey prefkey, String defaultValue) {
        return getPrefs().getString(prefkey.toString(), defaultValue);
    }

    public static synchronized void holdEdits() {
        holdCount++;
    }

    public static synchronized SharedPreferences getPrefs() {
        SharedPreferences defaultSharedPreferences;
        // This locks the same class monitor the static synchronized method already holds, so it
        // simply re-enters.
        synchronized (PrefsStore.class) {
            if (reloadPending || preferences == null) {
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
                reloadPending = false;
                // Listeners move only when an old instance existed, it differs from the new one,
                // and at least one listener is registered.
                if (!(preferences == null || defaultSharedPreferences == preferences || listeners.size() <= 0)) {
                    for (SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener : listeners.keySet()) {
                        preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
                    }
                }
                preferences = defaultSharedPreferences;
            } else {
                defaultSharedPreferences = preferences;
            }
        }
        return defaultSharedPreferences;
    }

    public static void removePref(Prefkey prefkey) {
        getEditor(getPrefs()).remove(prefkey.toString());
        flushEdits();
    }

    public static void putBooleanPref(String key, boolean value) {
        getEditor(getPrefs()).putBoolean(key, value);
        flushEdits();
    }

    public static void putIntPref(Prefkey prefkey, int value) {
        getEditor(getPrefs()).putInt(prefkey.toString(), value);
        flushEdits();
    }

    public static void setLanguage(String language) {
        // Unlike the Prefkey setters, this takes its key from a string resource.
        getEditor(getPrefs()).putString(App.instance.getResources().getString(R.string.pref_language), language);
        flushEdits();
    }

    /**
     * Throws when there is no matching holdEdits, so holdCount never goes negative. For example,
     * two holds followed by two releases apply the batch only on the second release.
     */
    public static synchronized void releaseEdits() {
        synchronized (PrefsStore.class) {
            if (holdCount <= 0) {
                throw new RuntimeException("unhold called too many times");
            }
            holdCount--;
            if (holdCount == 0 && editor != null) {
                editor.apply();
                editor = null;
            }
        }
    }
}
