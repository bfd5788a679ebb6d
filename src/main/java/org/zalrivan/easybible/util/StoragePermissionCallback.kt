/*
 * Both callbacks run the same step, whatever permission list or flag they receive. When
 * getMainActivity() returns null at that moment, the answer does nothing.
 */
package org.zalrivan.easybible.util

import com.hjq.permissions.OnPermissionCallback
import org.zalrivan.easybible.app.App

/**
 * Answer to the media/storage permission asked on the first launch: granted or not, the main
 * screen then goes on with its post-launch setup.
 */
class StoragePermissionCallback : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        App.instance.getMainActivity()?.initPostLaunchTasks()
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        App.instance.getMainActivity()?.initPostLaunchTasks()
    }
}
