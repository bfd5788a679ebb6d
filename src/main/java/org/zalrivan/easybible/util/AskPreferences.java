/*
 * Wraps one named SharedPreferences file behind typed getters and putters, keyed by the file name
 * given at construction. The preferences object is fetched from App.instance only on first use and
 * then kept. Every write goes through edit() and is committed with apply(), so later reads see the
 * value at once while the disk write happens in the background. Lists of strings are stored as one
 * comma-joined string.
 */
package org.zalrivan.easybible.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.zalrivan.easybible.app.App;

public class AskPreferences {

    private String fileName;
    private SharedPreferences parameterData;

    public AskPreferences(String fileName) {
        this.fileName = fileName;
    }

    public void clearData() {
        edit().clear().apply();
    }

    public boolean contains(String str) {
        return getSharedPreferences().contains(str);
    }

    public SharedPreferences.Editor edit() {
        return getSharedPreferences().edit();
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    public boolean getBoolean(String str, boolean z) {
        return getSharedPreferences().getBoolean(str, z);
    }

    public float getFloat(String str, float f) {
        return getSharedPreferences().getFloat(str, f);
    }

    public int getInt(String str, int i) {
        return getSharedPreferences().getInt(str, i);
    }

    /**
     * Splits the value written by putListString on commas. A missing key reads as "" and gives a
     * one-element list holding "". split also drops trailing empty items, so ["a", ""] stored as
     * "a," reads back as ["a"].
     */
    public ArrayList<String> getListString(String str) {
        return new ArrayList<String>(Arrays.asList(getString(str, "").split(",")));
    }

    public long getLong(String str, long j) {
        return getSharedPreferences().getLong(str, j);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the first call caches the result in parameterData, so later
     * calls reuse the same object.
     */
    public SharedPreferences getSharedPreferences() {
        if (parameterData == null) {
            parameterData = App.instance.getSharedPreferences(fileName, 0);
        }
        return parameterData;
    }

    public String getString(String str, String str2) {
        return getSharedPreferences().getString(str, str2);
    }

    public Set<String> getStringSet(String str, Set<String> set) {
        return getSharedPreferences().getStringSet(str, set);
    }

    public void putBoolean(String str, boolean z) {
        edit().putBoolean(str, z).apply();
    }

    public void putFloat(String str, float f) {
        edit().putFloat(str, f).apply();
    }

    public void putInt(String str, int i) {
        edit().putInt(str, i).apply();
    }

    /**
     * A null key or list stores nothing. Items are joined with commas, so an item that itself
     * contains a comma comes back as two items.
     */
    public void putListString(String str, ArrayList<String> arrayList) {
        if (str == null) {
            return;
        }
        if (arrayList == null) {
            return;
        }
        String[] ss = arrayList.toArray(new String[arrayList.size()]);
        String ls = TextUtils.join(",", ss);
        putString(str, ls);
    }

    public void putLong(String str, long j) {
        edit().putLong(str, j).apply();
    }

    public void putString(String str, String str2) {
        edit().putString(str, str2).apply();
    }

    public void putStringSet(String str, Set<String> set) {
        edit().putStringSet(str, set).apply();
    }

    public void remove(String str) {
        if (contains(str)) {
            edit().remove(str).apply();
        }
    }
}
