/* Stand-in for XXPermissions (com.hjq.permissions): a small replacement written for this app, with only the members the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks through the result registry of an androidx activity: the request goes to Android with
 * Activity.requestPermissions and the answer comes back through the activity's
 * onRequestPermissionsResult / onActivityResult.
 */
final class PermissionRequests {
    private static int sNextKey;

    private PermissionRequests() {
    }

    static void request(final ComponentActivity activity, final List<String> permissions, final OnPermissionCallback callback) {
        final ActivityResultLauncher<String[]>[] holder = newHolder();
        holder[0] = activity.getActivityResultRegistry().register("XXPermissions#" + (sNextKey++),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String name : permissions) {
                        if (Boolean.TRUE.equals(result.get(name)) || XXPermissions.isGranted(activity, name)) {
                            granted.add(name);
                        } else {
                            denied.add(name);
                        }
                    }
                    XXPermissions.markAsked(activity, permissions);
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, denied.isEmpty());
                    }
                    if (!denied.isEmpty()) {
                        callback.onDenied(denied, XXPermissions.isPermanentDenied(activity, denied));
                    }
                });
        holder[0].launch(permissions.toArray(new String[0]));
    }

    static void openSettings(final ComponentActivity activity, final List<String> permissions, final OnPermissionPageCallback callback) {
        final ActivityResultLauncher<Intent>[] holder = newHolder();
        holder[0] = activity.getActivityResultRegistry().register("XXPermissions#" + (sNextKey++),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    holder[0].unregister();
                    if (XXPermissions.isGranted(activity, permissions)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
        holder[0].launch(settingsIntent(activity));
    }

    /** The app's page in the system settings. */
    static Intent settingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T> ActivityResultLauncher<T>[] newHolder() {
        return (ActivityResultLauncher<T>[]) new ActivityResultLauncher[1];
    }
}
