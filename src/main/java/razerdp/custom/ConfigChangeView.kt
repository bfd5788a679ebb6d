/*
 * A bare view that runs an optional callback after each configuration change, once the superclass
 * has handled it.
 */
package razerdp.custom

import android.app.Activity
import android.content.res.Configuration
import android.view.View

class ConfigChangeView(activity: Activity): View(activity, null) {
    var onConfigChange: (() -> Unit)? = null
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        onConfigChange?.invoke()
    }
}
