/* Stand-in for XXPermissions (com.hjq.permissions): a small replacement written for this app, with only the members the app calls. */
package com.hjq.permissions;

import java.util.List;

/** The answer to a permission request. */
public interface OnPermissionCallback {
    /** Some or all of the permissions were granted; all is true when every one asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; doNotAskAgain is true when one of them can no longer be asked for. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
