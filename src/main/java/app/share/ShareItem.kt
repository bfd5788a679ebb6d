/*
 * A plain mutable holder whose fields all start null; ShareAdapter reads them for each row.
 */
package app.share

import android.graphics.drawable.Drawable

/** One app that can receive the shared text: its package, activity, label and icon. */
class ShareItem {
    var packageName: String? = null
    var name: String? = null
    var label: String? = null
    var icon: Drawable? = null
}
