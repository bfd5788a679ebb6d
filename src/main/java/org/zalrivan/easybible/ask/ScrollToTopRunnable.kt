/*
 * Runnable that jumps an AskSearchFragment's list to its first item; requireView throws if the
 * fragment has no view.
 */
package org.zalrivan.easybible.ask

import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R

class ScrollToTopRunnable(private val fragment: AskSearchFragment) : Runnable {
    override fun run() {
        val rvList = fragment.requireView().findViewById<RecyclerView>(R.id.rv_list)
        rvList.scrollToPosition(0)
    }
}
