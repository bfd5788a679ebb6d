/*
 * Click handler: kind 0 passes the clicked view to a PrivacyActivity's onViewClicked, and any
 * other kind opens the version chooser of a ViewBibleFragment target.
 */
package org.zalrivan.easybible.more

import android.view.View
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class PrivacyViewClickListener(private val target: Any, private val kind: Int): View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        target as PrivacyActivity
        target.onViewClicked(v)
      }
      else -> {
        target as ViewBibleFragment
        target.showVersionChooser()
      }
    }
  }
}
