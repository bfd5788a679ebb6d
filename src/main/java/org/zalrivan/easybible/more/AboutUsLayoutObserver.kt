/*
 * Registers an AboutUsLayoutListener on the scroll view's tree observer while the player is in
 * full screen, and removes it when full screen ends.
 */
package org.zalrivan.easybible.more

import androidx.core.widget.NestedScrollView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import org.zalrivan.easybible.R

class AboutUsLayoutObserver(private val activity: AboutUsActivity) : YouTubePlayerFullScreenListener {
  /**
   * One instance is kept so that removal passes the same listener that was added.
   */
  private val layoutListener = AboutUsLayoutListener(activity)
  override fun onYouTubePlayerExitFullScreen() {
    activity.findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
  }

  override fun onYouTubePlayerEnterFullScreen() {
    activity.findViewById<NestedScrollView>(R.id.scroll_view).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
  }
}
