package org.zalrivan.easybible.more

import androidx.core.widget.NestedScrollView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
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

    // While the player view is visible, the player pauses only when webUiController.playing is true;
    // the play branch is reached only if playing changes between the two reads.
    if (ViewUtils.isVisible(activity.findViewById<FullYouTubePlayerView>(R.id.youtube_player_view))) {
      if (activity.webUiController?.playing == true) {
        val playing = activity.webUiController?.playing == true
        activity.webUiController?.youTubePlayerView?.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
          override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
            if (playing) youTubePlayer.pause() else youTubePlayer.play()
          }
        })
      }
    } else {
      // With the player hidden, the deferred pause flag is cleared.
      activity.laterPause = false
    }
  }
}
