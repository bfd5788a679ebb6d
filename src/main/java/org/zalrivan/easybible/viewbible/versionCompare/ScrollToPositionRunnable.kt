/*
 * Posted from a CompareAdapter row click, it scrolls that adapter's list so that row sits offset
 * pixels below the top.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollToPositionRunnable(val adapter: CompareAdapter, val position: Int, val offset: Int) : Runnable {

  override fun run() {
    val layoutManager: LinearLayoutManager =
      adapter.mRecyclerView.layoutManager as LinearLayoutManager
    layoutManager.scrollToPositionWithOffset(position, offset)
  }

}
