package org.zalrivan.easybible.more

import androidx.core.widget.NestedScrollView
import callbacks.LayoutLifecycleCallbacks
import org.zalrivan.easybible.R

/**
 * One listener instance is shared, so the removal on exit undoes the registration made on entry.
 */
class AboutUsLayoutObserver(private val activity: AboutUsActivity) : LayoutLifecycleCallbacks{
  private val layoutListener = AboutUsLayoutListener(activity)
  override fun onExitFullScreen() {
    activity.findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
  }

  /**
   * Entering full screen twice without exiting adds the same listener twice.
   */
  override fun onEnterFullScreen() {
    activity.findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
  }
}
