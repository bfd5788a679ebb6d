/*
 * Every value is read from the current theme or window state at each call, and nothing is cached.
 * The action bar height is resolved through TopContext. The status bar colour is routed by
 * isTranslucentStatusBar either to the window or to a view lying under the bar.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import org.zalrivan.easybible.app.App;

/** Status bar, cut-out and action bar measures of a screen. */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** The height of the action bar of the app theme, in pixels. */
    public static int getActionBarHeight() {
        Context context = TopContext.get();
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute, and then the 56 dp
        // fallback is used. complexToDimensionPixelSize turns the resolved dimension into whole
        // pixels for this display.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return DensityUtils.dpToPx(56.0F);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, null);
    }

    /**
     * Colours the status bar; with a translucent status bar the colour is drawn by the given view
     * that lies under it (e.g. the toolbar) instead, when one is given.
     */
    public static void setStatusBarColor(Activity activity, int color, @Nullable View underStatusBar) {
        // Window.setStatusBarColor exists only from Lollipop on, so older systems keep their bar
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A given view takes the colour only when the layout reaches under the bar. Otherwise the
        // window colours the bar itself, even when a view was passed.
        if (underStatusBar != null && isTranslucentStatusBar(activity)) {
            underStatusBar.setBackgroundColor(color);
        } else {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** True when the screen's layout reaches under the status bar. */
    public static boolean isTranslucentStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** True when the display has a cut-out (notch) at the screen's window. */
    public static boolean hasDisplayCutout(@Nullable Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, so a call made before the
        // window is shown returns false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** The app context, for measures read before any screen exists. */
    private static final class TopContext {
        static Context get() {
            // The top activity is preferred because its theme can set its own actionBarSize.
            // App.instance is used only when no activity is on top.
            Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            return top != null ? top : App.instance;
        }
    }
}
