/*
 * Dialog click handler that opens the system settings where this app's notifications can be
 * changed, started for a result with request code 92.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class NotificationSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public NotificationSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // On API 21 and later this opens the app notification settings screen. The package name
        // goes under the provider extra key from API 26 and under "app_package" before that, and
        // the app uid is added in both cases.
        if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            if (Build.VERSION.SDK_INT >= 26) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else {
                intent.putExtra("app_package", activity.getPackageName());
            }

            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else {
            intent.addFlags(268435456);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), (String) null));
        }

        activity.startActivityForResult(intent, 92);
    }
}
