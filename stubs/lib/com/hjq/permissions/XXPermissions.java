/* Stand-in for XXPermissions (com.hjq.permissions): a small replacement written for this app, with only the members the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks Android for runtime permissions and reports the answer:
 * {@code XXPermissions.with(activity).permission(...).request(callback)}.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(List<String> names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    /**
     * Reports at once when every permission is already granted; otherwise asks Android through the
     * activity behind the context and reports what the user answered.
     */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("No permission to request");
        }
        if (isGranted(context, permissions.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            throw new IllegalStateException("A permission request needs a running Activity");
        }
        OnPermissionCallback answer = callback == null ? new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
            }
        } : callback;
        if (activity instanceof ComponentActivity) {
            PermissionRequests.request((ComponentActivity) activity, permissions, answer);
        } else {
            PermissionFragment.request(activity, permissions, answer);
        }
    }

    /** True when every named permission is granted. */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> names) {
        return isGranted(context, names.toArray(new String[0]));
    }

    /**
     * True when some named permission was asked for before, is refused, and Android will no longer
     * show its request (a permission never asked for shows no rationale either, so it does not count).
     */
    public static boolean isPermanentDenied(Activity activity, String... names) {
        return isPermanentDenied(activity, Arrays.asList(names));
    }

    public static boolean isPermanentDenied(Activity activity, List<String> names) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                    && wasAsked(activity, name) && !activity.shouldShowRequestPermissionRationale(name)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's page in the system settings and reports whether the permission is granted on return. */
    public static void startPermissionActivity(Activity activity, String permission, OnPermissionPageCallback callback) {
        startPermissionActivity(activity, Collections.singletonList(permission), callback);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        OnPermissionPageCallback answer = callback == null ? new OnPermissionPageCallback() {
            @Override
            public void onGranted() {
            }
        } : callback;
        if (activity instanceof ComponentActivity) {
            PermissionRequests.openSettings((ComponentActivity) activity, permissions, answer);
        } else {
            PermissionFragment.openSettings(activity, permissions, answer);
        }
    }

    private static final String ASKED_PREFS = "xxpermissions_asked";

    /** Notes that Android was asked for these permissions. */
    static void markAsked(Context context, List<String> names) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE).edit();
        for (String name : names) {
            editor.putBoolean(name, true);
        }
        editor.apply();
    }

    private static boolean wasAsked(Context context, String name) {
        return context.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
