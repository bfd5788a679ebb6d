/*
 * Builds and shows a permission rationale dialog with AppAlertDialogBuilder. Its positive button
 * requests the permission through XXPermissions, and the result goes to the granted or denied
 * lambda; either lambda may be null and is then skipped.
 */
package org.zalrivan.easybible.util

import android.app.Activity
import androidx.annotation.StringRes
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R

/**
 * The dialog that tells why a permission is needed. Its positive button asks for the
 * permission (granted or denied is then called); its negative button and a refusal call denied.
 * A type of -1 shows the title; other types are the caller's own kinds and show none.
 */
class ReqPermissionDialog @JvmOverloads constructor(
        private val activity: Activity?,
        @StringRes private val titleRes: Int,
        @StringRes private val positiveRes: Int,
        @StringRes private val messageRes: Int,
        private val type: Int,
        private val permission: String,
        private val granted: (() -> Unit)?,
        private val denied: (() -> Unit)?,
        @StringRes private val negativeRes: Int = R.string.cancel
) {
    fun show() {
        // With no activity, nothing is shown and neither callback runs.
        val activity = activity ?: return
        val builder = AppAlertDialogBuilder(activity)
        if (type == -1) {
            builder.setTitleResource(titleRes)
        }
        builder.setMessageResource(messageRes)
        builder.setPositiveButtonResource(positiveRes) { _, _ ->
            XXPermissions.with(activity).permission(permission).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant, where all is false, counts as denied.
                    if (all) granted?.invoke() else denied?.invoke()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Both a plain refusal and a permanent one (never is true) go to denied.
                    denied?.invoke()
                }
            })
        }
        builder.setNegativeButtonResource(negativeRes) { _, _ -> denied?.invoke() }
        // Not cancelable, so neither the back key nor an outside tap dismisses it; only the
        // buttons close it.
        builder.setCancelable(false).show()
    }
}
