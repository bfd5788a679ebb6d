/*
 * Waits until the login dialog fragment has left YouTubePlayerActivity's fragment manager, then
 * resumes orientation tracking, schedules the stored orientation to be reapplied, and unregisters
 * itself. ActionClickListener2 registers it when it opens the login dialog on a non-tablet.
 */
package org.zalrivan.easybible.easyread.detail

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ThreadUtils
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.user.LoginDialogFragment

class BackStackListener(private val activity: YouTubePlayerActivity, private val listenerRef: Ref.ObjectRef<*>) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Back stack changes are ignored while a fragment tagged with LoginDialogFragment's simple
        // class name is still present.
        activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment::class.java.simpleName) ?: run {
            // The stored orientation is reset before listening restarts, and DelayedAction kind 0
            // reads it 50 ms later.
            activity.orientationUtil.orientation = -1
            activity.orientationUtil.startListening(activity)
            ThreadUtils.runOnUiThreadDelayed(DelayedAction(activity, 0), 50L)
            // listenerRef holds this same listener, so the removal stops any further callbacks.
            listenerRef.element?.apply { activity.supportFragmentManager.removeOnBackStackChangedListener(this as FragmentManager.OnBackStackChangedListener) }
        }
    }
}
