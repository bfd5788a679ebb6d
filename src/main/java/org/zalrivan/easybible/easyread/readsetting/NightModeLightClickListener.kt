/*
 * Leaves night mode and applies the green theme, passing the prior night state on. In night mode
 * this only happens on tablets; on other devices the click is ignored.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class NightModeLightClickListener(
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
      ReadSettings.themeGreen,
      curViewMode
    )
  }
}
