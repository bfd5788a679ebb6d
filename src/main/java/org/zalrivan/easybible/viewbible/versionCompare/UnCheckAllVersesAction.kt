/*
 * Unchecks the verse list in one row; unCheckAllVerses calls it for each on-screen row after
 * clearing the stored states.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.VersesTextRV
import org.zalrivan.easybible.base.adapter.BaseViewHolder

object UnCheckAllVersesAction : (RecyclerView.ViewHolder) -> Unit {
  override fun invoke(holder: RecyclerView.ViewHolder) {
    (holder as BaseViewHolder).containerView
      .findViewById<VersesTextRV>(R.id.rv_verses).apply {
        if (isChecked) {
          setChecked(false)
        }
      }
  }
}
