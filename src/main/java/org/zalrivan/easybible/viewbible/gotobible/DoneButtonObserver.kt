/*
 * Enables the parent screen's done button only for a count above zero, so a null count disables
 * it.
 */
package org.zalrivan.easybible.viewbible.gotobible

import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_goto.iv_done

class DoneButtonObserver(private val fragment: GotoFragment) : Observer<Int> {
  override fun onChanged(totalCheckedCount: Int?) {
    fragment.iv_done.isEnabled = totalCheckedCount != null && totalCheckedCount > 0
  }
}
