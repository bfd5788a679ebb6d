package org.zalrivan.easybible.more

import org.zalrivan.easybible.api.entity.AboutUsData

/**
 * videoId is set before initPlayer so the player loads the new id.
 */
class AboutUsVideoLoader(val activity: AboutUsActivity, val aboutUsData: AboutUsData) : Runnable{
  override fun run() {
    activity.videoId = aboutUsData.videoId
    activity.initPlayer()
  }
}
