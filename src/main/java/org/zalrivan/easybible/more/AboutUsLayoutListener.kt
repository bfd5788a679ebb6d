/*
 * Sets the YouTube player view's height to the scroll view's current height on each global layout
 * pass, then requests a new layout and a redraw so the new height is applied.
 */
package org.zalrivan.easybible.more

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.FullYouTubePlayerView
import org.zalrivan.easybible.R

class AboutUsLayoutListener(val activity: AboutUsActivity) : ViewTreeObserver.OnGlobalLayoutListener{
  override fun onGlobalLayout() {
    activity.findViewById<FullYouTubePlayerView>(R.id.youtube_player_view).layoutParams.height =
      activity.findViewById<NestedScrollView>(R.id.scroll_view).height
    activity.findViewById<FullYouTubePlayerView>(R.id.youtube_player_view).requestLayout()
    activity.findViewById<FullYouTubePlayerView>(R.id.youtube_player_view).invalidate()
  }
}
