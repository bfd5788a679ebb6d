/*
 * Turns sensor angles into one of four screen orientations. On phones it rotates the activity when
 * the system auto-rotate setting is on and the controller does not suppress rotation.
 */
package org.zalrivan.easybible.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import app.analytics.rotate
import org.zalrivan.easybible.app.App

class OrientationListener(private val controller: OrientationController, activity: Activity) :
        OrientationEventListener(activity) {
    override fun onOrientationChanged(degrees: Int) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) return

        // Each 90-degree band is centred on 90, 180 or 270, and 0-45 with 316-359 count as
        // portrait. For example, 100 degrees gives reverse landscape and 300 gives landscape.
        val newOrientation = when (degrees) {
            in 46..135 -> {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            in 136..225 -> {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }
            in 226..315 -> {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Only respond on real changes
        if (controller.orientation == newOrientation) return
        // Only respond if system autorotate is enabled
        if (Settings.System.getInt(
                        controller.activityRef?.get()?.contentResolver ?: return,
                        Settings.System.ACCELEROMETER_ROTATION,
                        0
                ) == 0
        ) {
            return
        }
        // This is recorded before the phone and suppression checks. A change made while suppressed
        // is therefore not replayed later until the angle moves into another band.
        controller.orientation = newOrientation

        if (App.instance.isPhone()) {
            if (controller.autoRotateSuppressed) return
            controller.activityRef!!.get()?.rotate(controller.orientation)
        }
    }
}
