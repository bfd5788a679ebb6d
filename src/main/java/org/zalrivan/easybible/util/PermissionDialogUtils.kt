package org.zalrivan.easybible.util

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils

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
    com.blankj.utilcode.util.e_2.b(
            grantedCallback,
            ReqPermissionDialog(
                    activity,
                    titleRes,
                    2131951879,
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
fun requestPermissionWithDialog(
        permission: String,
        grantedCallback: (() -> Unit)?,
) {
    showPermissionDialog(
            grantedCallback,
            null,
            -1,
            2131951672,
            2131951648,
            permission
    )
}
