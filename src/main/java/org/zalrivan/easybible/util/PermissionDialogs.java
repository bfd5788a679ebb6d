/*
 * Checks two conditions: whether notifications are enabled, and whether Google Play services are
 * available. When one fails it shows a non-cancelable dialog. Each method returns true when no
 * dialog is needed and false when one is showing. The dialog's later outcome reaches the caller
 * only through the given OnCancelListener.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.GoogleApiAvailability;

import dialog.AppAlertDialogBuilder;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;

public final class PermissionDialogs {
    public static boolean checkNotificationPermission(Activity context, DialogInterface.OnCancelListener listener) {
        boolean permissionGranted = true;
        // When notifications are off, the positive button goes to NotificationSettingsListener and
        // the negative one to CancelClickListener, which calls listener.onCancel. The method has
        // already returned false by the time either runs.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            permissionGranted = false;

            final AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
            builder.setTitleResource(R.string.rs_dialog_need_permission_title);
            builder.setMessageResource(R.string.rs_notification_disabled_message);
            builder.setPositiveButtonResource(R.string.rs_app_settings_positive, new NotificationSettingsListener(context));
            builder.setNegativeButtonResource(R.string.rs_play_services_negative, new CancelClickListener(listener));
            builder.setCancelable(false).show();
        }
        return permissionGranted;
    }

    public static boolean checkGooglePlayServices(Activity context, DialogInterface.OnCancelListener cancelListener) {
        GoogleApiAvailability helper = GoogleApiAvailability.getInstance();
        // Availability code 2 returns true at once without any dialog; every other code goes on to
        // getErrorDialog.
        if (helper.isGooglePlayServicesAvailable(context) == 2) {
            return true;
        }

        // Request code 91 is passed to the dialog; getErrorDialog returns null when it has no
        // dialog for the code, and then this method also returns true.
        Dialog dialog = helper.getErrorDialog(context, helper.isGooglePlayServicesAvailable(context), 91, cancelListener);
        if (dialog == null) {
            return true;
        } else {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // triggered when the error dialog is dismissed. Just check if it has become available at this point.
                    int status = helper.isGooglePlayServicesAvailable(App.instance);
                    // Rechecked against App.instance at dismissal; codes 0 and 2 count as
                    // available, and any other code calls cancelListener with the dismissed
                    // dialog.
                    if (!(status == 0 || status == 2)) {
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialogInterface);
                        }
                    }
                }
            });
            // Non-cancelable, so back presses and outside taps do not close the dialog; only its
            // own buttons do, and dismissal then runs the recheck above.
            dialog.setCancelable(false);
            dialog.show();
        }

        return false;
    }

}
