/*
 * Clicks run AboutUsInitData for the given AboutUsActivity through TaskRunner.
 */
package org.zalrivan.easybible.more

import android.view.View
import tasks.TaskRunner

class AboutUsClickListener(val activity: AboutUsActivity) : View.OnClickListener{
  override fun onClick(v: View) {
    TaskRunner.run(
      AboutUsInitData(activity)
    )
  }
}
