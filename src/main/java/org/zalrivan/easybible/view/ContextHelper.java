/*
 * Applies LanguageUtils.getLocale to contexts in two ways. wrap builds a new configuration context
 * around a base, while update, attach and applyConfiguration change an existing context's
 * resources in place. theme and resetCount are one shared AtomicInteger, so increments from
 * different threads are not lost.
 */
package org.zalrivan.easybible.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A context in the app's language (see {@link LanguageUtils}). {@link #theme} counts the changes
 * that need open screens rebuilt (a language or settings reset): BaseActivity recreates itself
 * on start when the count differs from the one it was created with.
 */
public class ContextHelper extends ContextWrapper {

    public static final AtomicInteger theme = new AtomicInteger();

    /** Incremented after the settings are reset; the same count as {@link #theme}. */
    public static final AtomicInteger resetCount = theme;

    private ContextHelper(Context base) {
        super(base);
    }

    /** The given context with its configuration in the app language. */
    public static ContextHelper wrap(Context base) {
        // The configuration is copied, so the base context's own resources keep their locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(LanguageUtils.getLocale());
        return new ContextHelper(base.createConfigurationContext(config));
    }

    /** Puts the app language into the context's own resources. */
    @SuppressWarnings("deprecation")
    public static void update(Context context) {
        Resources resources = context.getResources();
        Locale locale = LanguageUtils.getLocale();
        Configuration config = resources.getConfiguration();
        // Only a differing locale leads to updateConfiguration, so repeated calls with the
        // language already in place change nothing.
        if (!locale.equals(config.locale)) {
            Configuration newConfig = new Configuration(config);
            newConfig.setLocale(locale);
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }

    /**
     * attach and applyConfiguration both do exactly what update does.
     */
    public static void attach(Activity activity) {
        update(activity);
    }

    /** After a configuration change (rotation) the activity keeps the app language. */
    public static void applyConfiguration(Activity activity) {
        update(activity);
    }

    /** Forgets the cached localized context, e.g. once the settings were cleared. */
    public static void clearCache(Context context) {
        // The next LanguageUtils.getContext call then builds a fresh localized context.
        LanguageUtils.clearContext();
    }
}
