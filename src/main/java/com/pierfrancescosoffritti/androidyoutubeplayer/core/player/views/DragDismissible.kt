package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.graphics.PointF
import android.os.Build
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
/**
 * DragDismissible - drag-down-to-dismiss behavior for views
 *
 * - Dragging moves a view down
 * - Releasing past a threshold calls the close listener, otherwise the view moves back
 * - Status bar colors follow the drag
 */
interface DragDismissible {
    companion object {
        /**
         * touchOrigin lives in a singleton, so every drag listener shares one touch origin.
         */
        val constants = DragConstants // Access to drag constants
    }

    /**
     * Drag gesture configuration constants
     */
    object DragConstants {
        var touchOrigin: PointF = PointF()                          // Initial touch position
        /**
         * Computed once when DragConstants is first loaded.
         */
        val dismissThreshold: Float = SizeUtils.dp2px(120.0f).toFloat()      // Distance to trigger dismissal
        val dragOffset: Float = SizeUtils.dp2px(15.0f).toFloat()             // Minimum drag before visual feedback
    }

    /**
     * Gesture handling and animation logic
     */
    object DragDismissUtils {
        /**
         * Dismisses the view or animates it back to its position
         * @param dismissible The DragDismissible implementation
         * @param view The view whose activity provides the default content view
         * @param vToAnimate Optional view to animate (defaults to content view)
         */
        fun animateDismiss(dismissible: DragDismissible, view: View, vToAnimate: View?) {
            // With no vToAnimate, this falls back to the activity's content view. If neither
            // exists, nothing happens.
            var target = vToAnimate
            if (target == null) {
                target = ActivityUtils.getActivityByContext(view.context)?.findViewById<View>(android.R.id.content)
            }
            target?.let { target ->
                val threshold = constants.dismissThreshold
                val velocity = target.translationY
                
                // This compares the current translationY, not a speed, against dismissThreshold.
                if (velocity >= threshold) {
                    // Dismiss if dragged far enough
                    val dragDismissView = dismissible as DragDismissView
                    // The dismiss path leaves translationY and the status bar as they are. Only
                    // the snap-back path restores them, through DismissEndAction.
                    dragDismissView.onCloseListener?.invoke()
                } else {
                    // Animate back to the original position
                    target.animate()
                        .translationY(0.0f).setDuration(300L)
                        .setInterpolator(AccelerateInterpolator(2.0f))
                        .withEndAction(DismissEndAction(dismissible, target))
                        .start()
                }
            }
        }

        /**
         * Checks if drag-to-dismiss is enabled
         * @return true on screens narrower than 720dp when ScreenUtils.isPortrait() holds,
         * or on wider screens while the player is not fullscreen
         */
        fun isLargeScreenMode(dismissible: DragDismissible, view: View): Boolean {
            // On wide screens a null parentView counts as disabled.
            return (view.resources.configuration.smallestScreenWidthDp < 720 &&
                    ScreenUtils.isPortrait()) ||
                    (view.resources.configuration.smallestScreenWidthDp >= 720 &&
                    (dismissible as DragDismissView).parentView.let { it != null && !it.isFullScreen() })
        }

        /**
         * Resets status bar to default state
         * Called when drag is cancelled or dismiss completes
         */
        fun resetStatusBar(view: View) {
            ActivityUtils.getActivityByContext(view.context)?.let { activity ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.statusBarColor = 
                        activity.resources.getColor(android.R.color.black)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarLightMode(activity.window, false)
                }
            }
        }
    }
}
