/*
 * Helpers for screen sizes, pixel conversion and the soft keyboard. Most size methods hand off to
 * the utilcode ScreenUtils and ignore their Context argument. The real-size and bar-height methods
 * instead read the default display directly and return 0 when that fails. setupRootView walks a
 * view tree and puts an ImmersiveTouchListener on every view outside text input, and fitNavigation
 * sizes a view to the navigation bar height.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;

/**
 * 功能：像素转换
 */
public final class DensityUtils {

    /**
     * Uses the density of the system resources rather than a context's, and adds 0.5 before the
     * cast truncates, so it rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 + 0.5 = 28
     * px.
     */
    public static int dpToPx(float dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * The Context argument of this and the next two methods is not used; they read the screen
     * through ScreenUtils.
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight();
    }

    public static int getAppScreenWidth(Context context) {
        return ScreenUtils.getAppScreenWidth();
    }

    /** The width the app's content gets (the app window's width). */
    public static int getContentWidth() {
        return ScreenUtils.getAppScreenWidth();
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    /** Called when a request shown as loading ends: the keyboard opened for it goes away. */
    public static void hideLoading(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    /** Touching anywhere on the screen but in a text field hides the keyboard. */
    public static void setupRootView(Activity activity, View rootView) {
        setTouchListenerRecursively(activity, rootView);
    }

    /** Gives the placeholder view at the bottom of a screen the height of the navigation bar. */
    public static void fitNavigation(Activity activity, View navigation) {
        // The view must already have layout params, for example from being inflated inside a
        // parent. Setting them again makes the new height take effect.
        ViewGroup.LayoutParams lp = navigation.getLayoutParams();
        lp.height = getNavigationBarHeight(activity);
        navigation.setLayoutParams(lp);
    }

    public static int getMinScreenSize() {
        return Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    /**
     * Returns the full physical height in pixels, system bars included. API 17 and later read
     * getRealMetrics; older versions call getSize by reflection and fall back to getHeight. Any
     * other failure leaves the result at 0.
     */
    public static int getRealScreenHeight(Activity activity) {

        int i = 0;
        try {

            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int dpi = Build.VERSION.SDK_INT;

            if (dpi >= 17) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
                i = displayMetrics.heightPixels;
            } else {
                try {
                    Method method = display.getClass().getMethod("getSize", Point.class);
                    Point point = new Point();
                    method.invoke(display, point);
                    i = point.y;
                } catch (Exception ex) {
                    i = display.getHeight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Follows the same steps as getRealScreenHeight but reads the width.
     */
    public static int getRealScreenWidth(FragmentActivity fragmentActivity) {
        int i = 0;
        try {
            Display display = ((WindowManager) fragmentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int dpi = Build.VERSION.SDK_INT;

            if (dpi >= 17) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
                i = displayMetrics.widthPixels;
            } else {
                try {
                    Method method = display.getClass().getMethod("getSize", Point.class);
                    Point point = new Point();
                    method.invoke(display, point);
                    i = point.x;
                } catch (Exception ex) {
                    i = display.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to whole pixels.
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Takes the navigation bar height as the real display height minus the height apps may use,
     * for example 2340 − 2210 = 130 px. getRealMetrics is called by reflection, and any failure
     * returns 0.
     */
    public static int getNavigationBarHeight(Context context) {

        Display display =  ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        int i = 0;

        try {

            Class clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);

            method.invoke(display, displayMetrics);

            i = displayMetrics.heightPixels - display.getHeight();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;

    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        Object object;
        if (activity.getCurrentFocus() != null) {
            object = activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (object != null) {
                ((InputMethodManager) object).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * EditText views get no listener, and the walk does not descend into a TextInputLayout, so the
     * field inside one is skipped as well. Every other view, the TextInputLayout itself included,
     * gets a new listener that replaces any touch listener it had.
     */
    public static void setTouchListenerRecursively(Activity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new ImmersiveTouchListener(activity));
        }

        if (view instanceof ViewGroup && !(view instanceof TextInputLayout)) {
            int i = 0;

            View childView;
            for(ViewGroup viewGroup = (ViewGroup)view; i < viewGroup.getChildCount(); ++i) {
                childView = ((ViewGroup)view).getChildAt(i);
                setTouchListenerRecursively(activity, childView);
            }
        }

    }
}
