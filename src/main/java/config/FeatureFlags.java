/*
 * Computed once, from the running device's SDK level, when the class loads; the private
 * constructor prevents instances.
 */
package config;

import android.os.Build;

/**
 * Switches the screens read: ANIMATIONS_ENABLED says whether layout transitions can run, which
 * they can from Android 4.4 (KitKat) on.
 */
public final class FeatureFlags {
    public static final boolean ANIMATIONS_ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    private FeatureFlags() {
    }
}
