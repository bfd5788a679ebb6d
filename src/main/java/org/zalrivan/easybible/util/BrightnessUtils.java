/*
 * Keeps one process-wide reading brightness and applies it to windows. setBrightness stores the
 * value when asked and writes the window's screenBrightness. applyBrightness puts the stored value
 * on another screen, and getScreenBrightness reads a brightness back. A stored -1 makes
 * applyBrightness hand control to the system.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * The reading brightness, 0..255 as the brightness seek bars show it, set on a screen's window;
 * -1 hands the brightness back to the system.
 */
public final class BrightnessUtils {
    /** The reading brightness last chosen, -1 for none. */
    private static int readingBrightness = -1;

    private BrightnessUtils() {
    }

    /** Sets the window brightness; remember keeps it as the reading brightness for other screens. */
    public static void setBrightness(@Nullable Activity activity, int brightness, boolean remember) {
        // Stored even when activity is null, so the value still reaches later screens.
        if (remember) {
            readingBrightness = brightness;
        }
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Values above 255 are capped: 51 gives 0.2 and 300 gives 1.0. Any negative value restores
        // system control.
        lp.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(brightness, 255) / 255.0F;
        activity.getWindow().setAttributes(lp);
    }

    public static void setScreenBrightness(@Nullable Activity activity, int brightness, boolean remember) {
        setBrightness(activity, brightness, remember);
    }

    /** Puts the reading brightness (if one was chosen) on this screen. */
    public static void applyBrightness(@Nullable Activity activity) {
        setBrightness(activity, readingBrightness, false);
    }

    /** The screen's brightness, 0..255: the window's own, else the system setting. */
    public static int getScreenBrightness(@Nullable Activity activity) {
        if (activity != null) {
            float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative window value means the window follows the system, so the system setting
            // is read instead; a window value of 0.2 gives 51.
            if (windowBrightness >= 0) {
                return Math.round(windowBrightness * 255);
            }
            try {
                return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException ignored) {
            }
        }
        // Fallback when there is no activity or the system setting cannot be read.
        return 128;
    }
}
