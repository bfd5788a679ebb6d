/*
 * Applies the normal line spacing through ReadSettingsFragment.setLineSpacing, returning early
 * without touching the panel when ReadSettings.lineSpacing already equals it.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class LineSpacingMediumClickListener(
  private val readSettingsFragment: IReadSetting,
  private val panel: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (ReadSettings.lineSpacing == ReadSettings.lineSpacingNormal) {
      return
    }
    ReadSettingsFragment.setLineSpacing(panel, ReadSettings.lineSpacingNormal)
  }
}
