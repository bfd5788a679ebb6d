/*
 * A dialog button listener that ignores which button fired. It opens the XXPermissions settings
 * page for one permission and reports the outcome through PermissionPageCallback to the given
 * callbacks.
 */
package org.zalrivan.easybible.util

import android.app.Activity
import android.content.DialogInterface
import com.hjq.permissions.XXPermissions

class PermissionRequestClickListener(
        private val activity: Activity,
        private val permission: String,
        private val grantedCallback: (() -> Unit)?,
        private val deniedCallback: (() -> Unit)?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        XXPermissions.startPermissionActivity(
                activity,
                permission,
                PermissionPageCallback(grantedCallback, deniedCallback)
        )
    }
}
