package org.zalrivan.easybible.more

import androidx.core.widget.NestedScrollView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.FullYouTubePlayerView
import app.analytics.ViewUtils
import org.zalrivan.easybible.R

class AboutUsScrollListener(val activity: AboutUsActivity) : NestedScrollView.OnScrollChangeListener{
  override fun onScrollChange(
    v: NestedScrollView,
    scrollX: Int,
    scrollY: Int,
    oldScrollX: Int,
    oldScrollY: Int
  ) {

    // While the player view is visible, the player pauses only when webUiControllerView.v is true;
    // the inner else is reached only if v changes between the two reads.
    if (ViewUtils.isVisible(activity.findViewById<FullYouTubePlayerView>(R.id.youtube_player_view))) {
      if (activity.webUiControllerView?.v == true) {
        if (activity.webUiControllerView?.v == true) {
          activity.webUiControllerView?.C?.legacyTubePlayerView?.youTubePlayer?.pause()
        } else {
          activity.webUiControllerView?.C?.legacyTubePlayerView?.youTubePlayer?.play()
        }
      }
    } else {
      // With the player hidden, the deferred pause flag is cleared.
      activity.youTubePlayerView?.setLaterPause(false)
    }
  }
}
