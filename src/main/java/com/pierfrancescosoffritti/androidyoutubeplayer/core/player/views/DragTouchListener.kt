package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.os.Build
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
/**
 * DragTouchListener - Handles swipe-down-to-dismiss gestures
 * 
 * - Tracks touch down/move/up events
 * - Moves the view during drag
 * - Changes status bar colors as feedback
 * - On release, moves back or dismisses based on the dragged distance
 */
class DragTouchListener internal constructor(
    /** The DragDismissView that manages this gesture */
    val host: DragDismissible,
    /** The view receiving the touch events */
    private val viewToDrag: View,
    /** Optional view that is moved during the drag */
    private val viewSlideTo: View?
) : View.OnTouchListener {

    /**
     * Processes touch events for drag gestures
     * 
     * State machine:
     * - ACTION_DOWN: Record initial touch position
     * - ACTION_MOVE (no recorded position): Record the position
     * - ACTION_MOVE (with recorded position): Track drag progress
     * - ACTION_UP/CANCEL: Move back or dismiss
     * 
     * @return false to allow event propagation to other touch listeners
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        
        // Only handle touches if we have a dismiss listener
        val dragView = host as DragDismissView
        // Without a close listener every event is ignored, so the gesture cannot start.
        if (dragView.onCloseListener != null && event != null) {
            when (event.action) {
                // Touch down - record initial position
                MotionEvent.ACTION_DOWN -> {
                    println("${viewToDrag.javaClass.simpleName} onTouchEvent  ACTION_DOWN")
                    // Reset touch origin to current position
                    DragDismissible.constants.touchOrigin.x = event.rawX
                    DragDismissible.constants.touchOrigin.y = event.rawY
                }
                
                // Touch move - track the drag
                MotionEvent.ACTION_MOVE -> {
                    println("${viewToDrag.javaClass.simpleName} onTouchEvent  ACTION_MOVE ")
                    // Record initial position on first move
                    if (DragDismissible.constants.touchOrigin.x == 0.0f 
                        || DragDismissible.constants.touchOrigin.y == 0.0f) {
                        DragDismissible.constants.touchOrigin.x = event.rawX
                        DragDismissible.constants.touchOrigin.y = event.rawY
                    } else {
                        // Calculate drag distance
                        val amount: Float = (event.rawY 
                            - DragDismissible.constants.touchOrigin.y 
                            - DragDismissible.constants.dragOffset)

                        // Moves are still tracked when dragging is disabled, but nothing is shown.
                        if (DragDismissible.DragDismissUtils.isLargeScreenMode(host, viewToDrag)) {
                            if (amount > 0.0f){
                                // Notify listeners of drag state
                                val dragView = host as DragDismissView
                                dragView.onDragListener?.let { listener -> listener.invoke(true) }

                                // Move the view
                                viewSlideTo?.translationY = amount

                                // Change status bar color as feedback
                                stopStatusBarColorAnimating(viewToDrag)
                            } else {
                                // Reset to original position
                                val dragView = host as DragDismissView
                                dragView.onDragListener?.let { listener -> listener.invoke(false) }
                                viewSlideTo?.translationY = 0.0f
                                DragDismissible.DragDismissUtils.resetStatusBar(viewToDrag)
                            }
                        }
                    }
                }

                // Touch up/cancel - finish drag
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    println("${viewToDrag.javaClass.simpleName} onTouchEvent  ACTION_UP ")

                    // Only when drag-to-dismiss is enabled
                    if (DragDismissible.DragDismissUtils.isLargeScreenMode(host, viewToDrag)){
                        DragDismissible.DragDismissUtils.animateDismiss(host, viewToDrag, viewSlideTo)
                    }

                }
            }
        }

        // The event is never consumed, so the view's own touch handling still receives it.
        return false
    }

    /**
     * Updates status bar colors during the drag
     * 
     * - Status bar color changes based on the night setting
     * - On API 23+, status bar icons switch between light and dark mode
     */
    private fun stopStatusBarColorAnimating(view: View) {
        ActivityUtils.getActivityByContext(view.context)?.let { activity ->
            // Lollipop - set solid color
            if (Build.VERSION.SDK_INT in 21..22) {
                val statusBarColor = if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_night", false)) 0xFF000000.toInt() else 0xFFC9C9C9.toInt()
                if (activity.window.statusBarColor != statusBarColor) {
                    activity.window.statusBarColor = statusBarColor
                }
            } 
            // Marshmallow+ - handle light/dark mode
            else if (Build.VERSION.SDK_INT >= 23) {
                val statusBarColor = if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_night", false)) 0xFF292929.toInt() else 0xFFFFFFFF.toInt()
                val isLightMode = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_night", false)
                BarUtils.setStatusBarLightMode(activity.window, isLightMode)
                if (activity.window.statusBarColor != statusBarColor) {
                    activity.window.statusBarColor = statusBarColor
                }
            }
        }
    }
}
