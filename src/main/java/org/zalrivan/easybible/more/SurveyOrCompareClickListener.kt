/*
 * Click handler: kind 0 runs SurveyDoData for a SurveyActivity through TaskRunner, and any other
 * kind calls onBLeftClick on a VersionCompareActivity, so the target must have the type its kind
 * expects.
 */
package org.zalrivan.easybible.more

import android.view.View
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity
import tasks.TaskRunner
import ui.base.BaseActivity

class SurveyOrCompareClickListener<T: BaseActivity>(val target: T, private val kind: Int): View.OnClickListener{
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        target as SurveyActivity
        TaskRunner.run(
          SurveyDoData(
            target
          )
        )
      }
      else -> {
        target as VersionCompareActivity
        target.onBLeftClick()
      }
    }
  }
}
