/*
 * Reports a permission result on the EventBus as PermissionEvent 51 when granted and 52 when
 * denied, ignoring the all and doNotAskAgain flags. On API 34 (UPSIDE_DOWN_CAKE) and later, both
 * outcomes then ask PermissionDialogUtils to request BLUETOOTH_CONNECT, with null for its first
 * two arguments.
 */
package org.zalrivan.easybible.util;

import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import event.PermissionEvent;

public final class BluetoothPermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
        EventBus.getDefault().post(new PermissionEvent(52));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PermissionDialogUtils.request(null, null, "android.permission.BLUETOOTH_CONNECT");
        }
    }

    @Override
    public void onGranted(@NonNull List<String> permissions, boolean all) {
        EventBus.getDefault().post(new PermissionEvent(51));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PermissionDialogUtils.request(null, null, "android.permission.BLUETOOTH_CONNECT");
        }
    }
}
