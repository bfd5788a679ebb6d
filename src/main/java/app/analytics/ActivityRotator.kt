/*
 * Applies a requested screen orientation to an activity, with an API 26 path that hands the
 * request to another activity in the app's stack instead of the receiver.
 */
package app.analytics

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.ActivityUtils
import ui.base.BaseActivity

object ActivityRotator {

    @JvmStatic
    fun setRequestedOrientationSafe(activity: Activity, orientation: Int) =
        activity.setRequestedOrientationSafe(orientation)

    @JvmName("setRequestedOrientationSafeExt")
    fun Activity.setRequestedOrientationSafe(orientation: Int){
        // On API 26 the receiver is never set directly, and if every BaseActivity in the list is
        // translucent, no activity changes orientation.
        if (Build.VERSION.SDK_INT == 26) {
            // On API 26 only the topmost non-translucent BaseActivity gets the orientation
            val activities = ActivityUtils.getActivityList()
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                if (activity is BaseActivity) {
                    if (!activity.isTranslucentTheme) {
                        activity.setRequestedOrientation(orientation)
                        break
                    }
                }
            }
            return
        }
        setRequestedOrientation(orientation)
    }
}
