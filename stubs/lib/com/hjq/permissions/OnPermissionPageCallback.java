/* Stand-in for XXPermissions (com.hjq.permissions): a small replacement written for this app, with only the members the app calls. */
package com.hjq.permissions;

/** What the user decided on the system's permission settings page. */
public interface OnPermissionPageCallback {
    /** Every permission was granted when the user came back. */
    void onGranted();

    /** Some permission was still not granted when the user came back. */
    default void onDenied() {
    }
}
