/*
 * Switches to night mode with the black theme, but only on tablets that are not already in night
 * mode. Otherwise the click returns without effect.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class NightModeDarkClickListener(
  private val readSettingsFragment: IReadSetting,
  private val panel: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val curViewMode = app.analytics.ErrorReportSender.isNightMode()
    if (curViewMode || !app.analytics.ViewUtils.isTablet()) {
      return
    }
    cn.callarel.nightmodel.NightModelManager.applyNightModel(true)
    ReadSettingsFragment.applyThemeColor(
      readSettingsFragment,
      panel,
      ReadSettings.themeBlack,
      true
    )
  }
}
