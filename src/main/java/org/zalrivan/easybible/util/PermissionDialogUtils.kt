package org.zalrivan.easybible.util

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.XXPermissions
import org.zalrivan.easybible.R

/**
 * Runtime permissions asked with an explaining dialog first: when the permission is held the
 * action runs at once, else the dialog tells why it is needed and its positive button asks.
 */
object PermissionDialogUtils {

    @JvmStatic
    fun showPermissionDialog(
            grantedCallback: (() -> Unit)?,
            deniedCallback: (() -> Unit)?,
            type: Int,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            permission: String
    ) {
        // Uses whatever activity is on top when called, so the dialog attaches to the current screen.
        val activity = ActivityUtils.getTopActivity()
        request(
                grantedCallback,
                ReqPermissionDialog(
                        activity,
                        titleRes,
                        R.string.permission_sure,
                        messageRes,
                        type,
                        permission,
                        grantedCallback,
                        deniedCallback
                ),
                permission
        )
    }

    /**
     * Shorthand with no denied callback, type -1 and fixed title and message resources.
     */
    @JvmStatic
    fun requestPermissionWithDialog(
            permission: String,
            grantedCallback: (() -> Unit)?,
    ) {
        showPermissionDialog(
                grantedCallback,
                null,
                -1,
                R.string.permission_title,
                R.string.permission_storage_content,
                permission
        )
    }

    /** Saving an image: storage write access below Android 10; from then on nothing is needed. */
    @JvmStatic
    fun requestPermissionWithDialog(activity: Activity?, grantedCallback: () -> Unit) {
        if (activity == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            grantedCallback()
        } else {
            requestPermissionWithDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantedCallback)
        }
    }

    @JvmStatic
    fun requestPermission(permission: String, grantedCallback: () -> Unit) {
        requestPermissionWithDialog(permission, grantedCallback)
    }

    /** Runs granted at once when the permission is held, else shows the explaining dialog (if any). */
    @JvmStatic
    fun request(granted: (() -> Unit)?, dialog: ReqPermissionDialog?, permission: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (XXPermissions.isGranted(activity, permission)) {
            granted?.invoke()
        } else {
            dialog?.show()
        }
    }

    /** The storage permission for saving pictures, with the given message and cancel button. */
    @JvmStatic
    fun request(granted: () -> Unit, denied: (() -> Unit)?, type: Int, @StringRes messageRes: Int,
                @StringRes negativeRes: Int, activity: Activity?) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        request(granted, ReqPermissionDialog(activity, R.string.permission_title, R.string.permission_sure,
                messageRes, type, permission, granted, denied, negativeRes), permission)
    }
}
