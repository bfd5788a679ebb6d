/*
 * Applies the small line spacing through ReadSettingsFragment.setLineSpacing, returning early
 * without touching the panel when ReadSettings.lineSpacing already equals it.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class LineSpacingSmallClickListener(
  private val readSettingsFragment: IReadSetting,
  private val panel: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (ReadSettings.lineSpacing == ReadSettings.lineSpacingSmall) {
      return
    }
    ReadSettingsFragment.setLineSpacing(panel, ReadSettings.lineSpacingSmall)
  }
}
