/*
 * Applies the large line spacing through ReadSettingsFragment.setLineSpacing, returning early
 * without touching the panel when ReadSettings.lineSpacing already equals it.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View

class LineSpacingLargeClickListener(
  private val readSettingsFragment: IReadSetting,
  private val panel: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (ReadSettings.lineSpacing == ReadSettings.lineSpacingLarge) {
      return
    }
    ReadSettingsFragment.setLineSpacing(panel, ReadSettings.lineSpacingLarge)
  }
}
