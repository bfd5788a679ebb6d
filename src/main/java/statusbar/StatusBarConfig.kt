/*
 * A mutable global flag, initially true on Lollipop and later.
 */
package statusbar

import android.os.Build

/** Whether screens draw under a translucent status bar (Lollipop and up). */
object StatusBarConfig {
    @JvmField
    var translucent: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
