/*
 * Leaves night mode and applies theme value 0 with the prior night state. A click made in night
 * mode on a non-tablet returns without doing anything.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class NightModeLightDefaultClickListener(
  private val readSettingsFragment: IReadSetting,
  private val panel: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val curViewMode = app.analytics.ErrorReportSender.isNightMode()
    if (curViewMode && !app.analytics.ViewUtils.isTablet()) {
      return
    }
    cn.callarel.nightmodel.NightModelManager.applyNightModel(false)
    ReadSettingsFragment.applyThemeColor(
      readSettingsFragment,
      panel,
      0,
      curViewMode
    )
  }
}
