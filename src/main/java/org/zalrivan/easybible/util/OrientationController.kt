/*
 * Holds the state OrientationListener shares: a weak reference to the activity, the last
 * orientation (-1 before the first reading) and a flag that suppresses rotation. startListening
 * must run first, because the listener reads activityRef.
 */
package org.zalrivan.easybible.util

import android.app.Activity
import java.lang.ref.WeakReference

class OrientationController {
    var orientationListener: OrientationListener? = null
    var activityRef: WeakReference<Activity>? = null
    var autoRotateSuppressed = false
    var orientation = -1

    fun startListening(act: Activity) {
        activityRef = WeakReference(act)
        orientationListener = OrientationListener(this, act).also { it.enable() }
    }
}
