/*
 * Passes the result of the XXPermissions settings page to two optional lambdas, one for onGranted
 * and one for onDenied, skipping either when it is null.
 */
package org.zalrivan.easybible.util

import com.hjq.permissions.OnPermissionPageCallback

class PermissionPageCallback(
        private val grantedCallback: (() -> Unit)?,
        private val deniedCallback: (() -> Unit)?
) : OnPermissionPageCallback {
    override fun onGranted() {
        grantedCallback?.invoke()
    }

    override fun onDenied() {
        deniedCallback?.invoke()
    }
}
