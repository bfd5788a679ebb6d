/* Stand-in for XXPermissions (com.hjq.permissions): a small replacement written for this app, with only the members the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * For an activity that has no result registry: a fragment without a view that the activity gets for the length of one request: it asks Android
 * for the permissions (or opens the app's settings page) and reports the answer, then leaves.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5850;
    private static int sNextTag;

    private List<String> permissions;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean started;

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions" + (sNextTag++)).commitAllowingStateLoss();
    }

    static void openSettings(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.pageCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions" + (sNextTag++)).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started || permissions == null) {
            return;
        }
        started = true;
        if (pageCallback != null) {
            startActivityForResult(PermissionRequests.settingsIntent(getActivity()), REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        } else {
            int[] results = new int[permissions.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = XXPermissions.isGranted(getActivity(), permissions.get(i))
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            onRequestPermissionsResult(REQUEST_CODE, permissions.toArray(new String[0]), results);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
            }
        }
        OnPermissionCallback answer = callback;
        callback = null;
        if (activity != null) {
            XXPermissions.markAsked(activity, Arrays.asList(names));
        }
        leave();
        if (!granted.isEmpty()) {
            answer.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            answer.onDenied(denied, activity != null && XXPermissions.isPermanentDenied(activity, denied));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pageCallback == null) {
            return;
        }
        OnPermissionPageCallback answer = pageCallback;
        pageCallback = null;
        boolean all = XXPermissions.isGranted(getActivity(), permissions.toArray(new String[0]));
        leave();
        if (all) {
            answer.onGranted();
        } else {
            answer.onDenied();
        }
    }

    private void leave() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
