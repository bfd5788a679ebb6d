/*
 * Makes the status bar draw its own background in the given colour, or transparent for null, and
 * lets the decor view lay out under it with stable insets; below Lollipop it does nothing.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Lets the layout reach under the status bar (the layout pads itself by the bar's height), with
 * the bar in the given colour, transparent when null.
 */
public final class StatusBarCompat {
    private StatusBarCompat() {
    }

    public static void apply(Activity activity, @Nullable Integer color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color == null ? Color.TRANSPARENT : color);
    }
}
