/*
 * Leaves night mode and applies ReadSettings.themeYellow with the prior night state. When already
 * in night mode, only tablets proceed and other devices ignore the click.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class NightModeLightPresetClickListener(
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
      ReadSettings.themeYellow,
      curViewMode
    )
  }
}
